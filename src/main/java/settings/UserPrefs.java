package settings;

public class UserPrefs {
}
