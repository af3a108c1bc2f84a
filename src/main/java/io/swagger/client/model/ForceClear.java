package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App versions whose stored data is cleared at start; the list is also kept as feature tags.
 */
public class ForceClear {
    @SerializedName("versions")
    private List<String> versions;

    public List<String> getVersions() {
        return versions;
    }
}
