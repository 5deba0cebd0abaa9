package jp.co.lanvebex.wifisetting;

// Remnant of the base app: MainActivity keeps a field of this type, nothing in this app uses it.
public class View3GSetting {
}
