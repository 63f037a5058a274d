package app.pocket.voicecalender;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
