package com.basgeekball.awesomevalidation;

/** Stand-in for the validation library (not served): RegisterActivity only builds one. */
public class AwesomeValidation {

    private final ValidationStyle style;

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }
}
