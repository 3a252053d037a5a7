/*
 * Holds the style name used for the red dialog template.
 */
package com.example.updatelibrary.utils;

public class StyleConst {

    /*****模板风格Start*****/

    //红色的风格名称
    public static final String DIALOG_STYLE_RED = "red";

    /*****模板风格End*****/
}
