/*
 * Its constructor builds a Gson instance with HTML escaping disabled and does not store it.
 */
package app.json;

import com.google.gson.GsonBuilder;

public class GsonFactory {

    public GsonFactory() {
        new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }

}
