// Stand-in for the esafirm ImagePicker library (not served by any registry here): hands the pick to the system content picker.
package com.esafirm.imagepicker.features;

/**
 * Picker settings. The stand-in keeps them but the system picker it opens
 * does not use them.
 */
public class ImagePickerConfig {

    public int mode = IpCons.MODE_SINGLE;
    public boolean folderMode;
    public String folderTitle;
    public String imageTitle;
    public int arrowColor;
    public int limit;
    public boolean showCamera;
    public int theme;
}
