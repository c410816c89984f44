/*
 * Plain mutable holder for seven string fields, each with a getter and a setter. Every field
 * starts null, nothing is validated or derived, and since equals is not overridden, two records
 * are equal only if they are the same object.
 */
package com.obromex.ubi.model;

public class TextRecord {

    private String label;
    private String detail;
    private String note;
    private String code;
    private String extra;
    private String reference;
    private String status;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
