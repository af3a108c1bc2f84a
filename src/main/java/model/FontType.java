package model;

/** The app's font weights; the name is the key the font lookups take. */
public enum FontType {
    DEFAULT, MEDIUM, LIGHT
}
