package com.basgeekball.awesomevalidation;

/** Stand-in for the validation library (not served): the style that RegisterActivity names. */
public enum ValidationStyle {
    /**
     * Only BASIC; the library also has COLORATION, UNDERLABEL and TEXT_INPUT_LAYOUT.
     */
    BASIC
}
