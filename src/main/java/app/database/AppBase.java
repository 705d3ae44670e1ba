package app.database;

/**
 * Empty base type. AppFeatures extends it but adds only static members.
 */
public class AppBase {
}
