package kd.bos.dataentity.resource;

// Stand-in for the platform's resource manager: it has no resource files, so the text is returned as given.
public class ResManager {

    public static String loadKDString(String text, String resId, String project, Object... args) {
        return text;
    }
}
