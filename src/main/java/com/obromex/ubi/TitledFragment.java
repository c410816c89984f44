/*
 * Base fragment with a public title string, empty by default, that clears the support Fragment's
 * private mChildFragmentManager field by reflection each time it detaches. The field is looked up
 * once, when the class loads. If it is not found, the failure is logged and onDetach skips the
 * reset.
 */
package com.obromex.ubi;

import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.Field;

public class TitledFragment extends Fragment {
    private static final Field childFragmentManagerField;
    public String title = "";

    public TitledFragment() {
    }

    static {
        Field found = null;

        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            found = field;
        } catch (NoSuchFieldException e) {
            Log.e("TitledFragment", "Error getting mChildFragmentManager field", e);
        }

        childFragmentManagerField = found;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("TitledFragment", "Error setting mChildFragmentManager field", e);
            }
        }

    }
}
