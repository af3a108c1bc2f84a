package model;

/** A menu entry the app adds itself, such as LOGOUT_MENU. */
public class SpecialMenuItem {
    public String type;
}
