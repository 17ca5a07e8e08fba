/*
 * Tees System.out into an in-memory buffer, so a test can read back what the backend prints, such
 * as an OTP or a new password. capture installs the tee, and release puts the original stream
 * back.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps a copy of what is printed while a test runs: the stand-in backend prints there what it
 * would send by SMS (OTPs, passwords), and a test reads it as a user reads the SMS.
 */
public final class Console {
    /**
     * This is the stream in place when the Console was made. A second capture before release tees
     * into the first, so release in reverse order.
     */
    private final PrintStream real = System.out;
    private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

    private Console() {
    }

    /** Starts copying System.out; release() stops. */
    public static Console capture() {
        Console console = new Console();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.real.write(b);
                // Backend threads print while the test thread reads, so writes and text() share
                // this lock.
                synchronized (console.copy) {
                    console.copy.write(b);
                }
            }
        }, true));
        return console;
    }

    public void release() {
        System.setOut(real);
    }

    public String text() {
        synchronized (copy) {
            return copy.toString();
        }
    }

    /** The last value printed for this pattern's group. */
    public String last(String regex) {
        Matcher m = Pattern.compile(regex).matcher(text());
        String last = null;
        while (m.find()) last = m.group(1);
        if (last == null) throw new AssertionError("nothing like " + regex + " on the console");
        return last;
    }

    /** The last OTP the backend sent to this mobile number. */
    public String otp(String mobile) {
        return last("sent to " + mobile + " is (\\d+)");
    }
}
