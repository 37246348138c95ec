/*
 * Holds a status code, a message and a payload whose only field is a string-to-string map named
 * android.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.HashMap;

public class LanguageStringResponse implements Serializable {

    public int status;
    public String msg;
    public LanguageStringBean1 data;

    public class LanguageStringBean1 {
        public HashMap<String, String> android;
    }
}
