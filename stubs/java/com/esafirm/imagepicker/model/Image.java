// Stand-in for the esafirm ImagePicker library (not served by any registry here): hands the pick to the system content picker.
package com.esafirm.imagepicker.model;

/** One picked image. */
public class Image {

    /** File path of the image. */
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
