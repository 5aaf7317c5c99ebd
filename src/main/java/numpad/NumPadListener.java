package numpad;

public interface NumPadListener {}
