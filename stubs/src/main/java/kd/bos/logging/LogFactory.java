package kd.bos.logging;

// Stand-in for the platform's log factory: every log writes to standard error.
public class LogFactory {

    public static Log getLog(Class<?> type) {
        return new Log() {
            @Override
            public void info(String msg) {
                System.err.println("INFO " + type.getName() + " - " + msg);
            }

            @Override
            public void error(String msg) {
                System.err.println("ERROR " + type.getName() + " - " + msg);
            }
        };
    }
}
