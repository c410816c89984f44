/*
 * When clicked, builds an HTML page with one table row per entry in the TripLogActivity's tag
 * summaries and writes it to a file through getFileForPrint. The file is kept in
 * activity.exportFile and offered through a send chooser as a FileProvider content URI. Any
 * failure along the way is shown in a long toast.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.CategoryStat;
import com.obromex.dd.networking.model.TripCategory;

class EmailTripLogListener implements View.OnClickListener {

    final TripLogActivity activity;

    EmailTripLogListener(TripLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        try {
            // Build an HTML table of the tag summaries to attach to the e-mail
            StringBuilder sb = new StringBuilder();

            // The user-friendly filter label is passed twice, once for the page title and once for
            // the table caption.
            sb.append(String.format("<html><head><meta charset=\"utf-8\">" +
                    "<title>Trip logs, %s</title></head><body><table border=\"0\" " +
                    "align=\"center\" style=\"font-family: Arial, Helvetica, sans-serif;\">" +
                    "<caption>Trip logs, %s</caption>", activity.getUserFriendlyFilter(activity.filterLabel),
                    activity.getUserFriendlyFilter(activity.filterLabel)));

            for (int nRow=0; nRow<activity.tagSummaries.size(); nRow++) {

                // The category comes from the UBI service by tag id and supplies the row's colour
                // and name.
                TripCategory cat = UBIApplication.getUbiService().getTripTag(activity.tagSummaries.get(nRow).getTagId());

                CategoryStat stat = activity.tagSummaries.get(nRow);

                // The Trip/Trips and Mile/Miles words are joined into the format string, not
                // passed as arguments, and the singular form is used only when the value is
                // exactly 1. The colour is masked to its low 24 bits, which drops the alpha, so
                // 0xFF00A1CB prints as "#00A1CB".
                sb.append(String.format("<tr><td bgcolor=\"%s\" style=\"padding-right:5px;\"></td><td style=\"padding-left:6px; padding-right:30pt" +
                                ";\">%s</td><td align=\"center\" style=\"padding-left:30pt; padding-right:30pt;\"><span style=\"color:#00A1CB; font-size" +
                                ":16pt;\">%s</span><br /><span style=\"font-size:8pt\">"+(stat.getTripCount() == 1 ? "Trip" : "Trips")+"</span></td>" +
                                "<td align=\"center\"><span style=\"color:#00A1CB; font-size:16pt;\">%s</span><br /><span style=\"font-size:8pt\">"+
                                (stat.getMileage() == 1 ? "Mile" : "Miles")+"</span></td></tr>",
                        String.format("#%06X", (0xFFFFFF & cat.getColor())), cat.getName(),
                        stat.getTripCount(), stat.getMileage()));
            }
            sb.append("</table></body></html>");

            activity.exportFile = activity.getFileForPrint(sb.toString());

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/octet-stream");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Trip Log");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "See information in attachment.");
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.obromex.telkomsel.fileprovider", activity.exportFile));
            // Lets the app that receives the send intent read the content URI.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The chooser's result comes back to the activity with request code 123.
            activity.startActivityForResult(Intent.createChooser(sendIntent, "Sending email..."), 123);
        } catch (Throwable t) {
            // Catching Throwable means any error in building, writing or sending is reported with
            // its text and is not rethrown.
            Toast.makeText(activity, "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
