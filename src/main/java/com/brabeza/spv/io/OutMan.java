package com.brabeza.spv.io;

import com.brabeza.spv.SPVStrings;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * OutMan helps manage and address all of the outgoing communication to the user (log 
 * files, popups...).
 */
public class OutMan {
    public static final String BUNDLE_NAME = "spvstrings";
    /**
     * Severity levels in ascending order. forceReportToUser maps each one to a JOptionPane message
     * type.
     */
    public static final int SEVERITY_INFO = 10;
    public static final int SEVERITY_WARNING = 20;
    public static final int SEVERITY_ERROR = 30;
    private static OutMan outMan = null;
    private static Logger theLogger = null;
    /**
     * With WARNING as the level, messages from info() and logTimeElapsed at INFO are dropped. Only
     * WARNING and SEVERE are written.
     */
    private static Level logLevel = Level.WARNING;

    private OutMan() {

    }

    /**
     * Builds the logger on first use, so every logging entry point calls this first.
     */
    private static void initialize() {
        if (null == outMan) {
            outMan = new OutMan();
            theLogger = Logger.getLogger("SPV Logger");
            theLogger.setLevel(logLevel);
        }
    }

    public static void log(String msg, Level level) {
        initialize();
        // Drops every character outside letters, digits, whitespace and ":().\_", so "Key: ab-12!"
        // is logged as "Key: ab12". A null msg throws here.
        msg = msg.replaceAll("[^a-zA-Z0-9:().\\s_]", "");
        theLogger.log(level, msg);
    }

    public static void info(String msg) {
        initialize();
        log(msg, Level.INFO);
    }

    public static void severe(String msg) {
        initialize();
        log(msg, Level.SEVERE);
    }

    public static void logTimeElapsed(long startTime, String msg) {
        initialize();
        // With startTime 1000 and current time 1250 the result is "msg: 250 ms.".
        log(msg + ": " + (System.currentTimeMillis() - startTime) + " ms.", Level.INFO);
    }

    public static void logTimeElapsed(long startTime, String msg, Level level) {
        initialize();
        log(msg + ": " + (System.currentTimeMillis() - startTime) + " ms.", level);
    }

    /**
     * Displays a basic (i.e., without any special icons when displayed) to the 
     * user
     */
    public static void vanillaMessage(String msg) {
        // A null message shows nothing.
        if(msg != null) {
            JOptionPane.showMessageDialog(null, msg, 
                "Acme Plan Browser", JOptionPane.INFORMATION_MESSAGE);
        }
    }//end vanillaMessage method

    public static void warningMessage(String msg) {
        if(msg != null) {
            JOptionPane.showMessageDialog(null, msg, 
                "Acme Plan Browser", JOptionPane.WARNING_MESSAGE);
        }
    }//end warningMessage method

    public static void errorMessage(String msg) {
        if(msg != null) {
            JOptionPane.showMessageDialog(null, msg, 
                "Acme Plan Browser", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Puts up a dialog to notify the user--with severity passed in and message 
     * passed in. 
     * The message text must be a key in the properties file.
     * The message will be appended with the passed in additional text & message from exception.
     */
    public static int reportToUser(int severity, Exception ex, String messageId, String additionalText) {
        String message = SPVStrings.getString(messageId);
        // The exception text is appended right after the looked-up text with no separator. A null
        // exception message appears as "null". ex itself must not be null.
        message += ex.getMessage() + "\n" + additionalText;
        return forceReportToUser(severity, message);
    }//end reportToUser method

    public static int reportToUser(String messageId) {
        // Without a severity, the message is reported as an error.
        return reportToUser(OutMan.SEVERITY_ERROR, messageId);
    }

    /**
     * Puts up a dialog to notify the user--with severity passed in and message 
     * passed in. 
     * The message text must be a key in the properties file.
     */
    public static int reportToUser(int severity, String messageId) {
        return forceReportToUser(severity, SPVStrings.getString(messageId));
    }//end reportToUser method

    /**
     * Puts up a dialog to notify the user--with severity passed in.
     * Note that this method assumes the passed in message is the message to be 
     * displayed--it does NOT do a lookup with a key in the properties file.
     */
    public static int forceReportToUser(int severity, String message) {
        int optionType = JOptionPane.INFORMATION_MESSAGE;
        // Unknown severities fall through as information messages. Only ERROR is also logged, as
        // SEVERE, which passes the WARNING level.
        switch (severity) {
            case SEVERITY_INFO:
                optionType = JOptionPane.INFORMATION_MESSAGE;
                break;
            case SEVERITY_WARNING:
                optionType = JOptionPane.WARNING_MESSAGE;
                break;
            case SEVERITY_ERROR:
                optionType = JOptionPane.ERROR_MESSAGE;
                severe(message);
                break;
            default:
                break;
        }//end switch statement
        // Blocks until the user closes the dialog.
        JOptionPane.showMessageDialog(null, message, 
            "Acme Plan Browser", optionType);
        // Always OK_OPTION, however the dialog was dismissed.
        return JOptionPane.OK_OPTION;
    }//end forceReportToUser method

    public static int forceReportToUser(String message) {
        return forceReportToUser(SEVERITY_INFO, message);
    }

    /**
     * Provides a way to view the exception stack trace for the reference passed in
     * with console output.
     * 
     * @param displayAll a <code>boolean</code> value indicating whether to
     * display all or only the top element of the stack trace
     */
    public static boolean displayStackTraceInformation(Throwable ex, boolean displayAll) {
        if (null == ex) {
            System.out.println("Null stack trace reference! Bailing...");
            return false;
        }
        System.out.println("The stack according to printStackTrace():\n");
        ex.printStackTrace();
        System.out.println("");

        //Get StackTraceElement instances for each element of this call stack
        StackTraceElement[] stackElements = ex.getStackTrace();

        // Print out the association of the classes to the elements of the call stack
        if (displayAll) {
            System.out.println("The " + stackElements.length 
                + " element" + ((1 == stackElements.length) ? "" : "s" )
                + " of the stack trace:\n");
        } else {
            System.out.println("The top element of a " + stackElements.length 
                + " element stack trace:\n");
        }

        // An empty stack trace prints only the header and still returns true.
        for (StackTraceElement stackElement : stackElements) {
            System.out.println("Filename: " + stackElement.getFileName());
            System.out.println("Line number: " + stackElement.getLineNumber());
            System.out.println("Full class name: " + stackElement.getClassName());
            System.out.println("Method name: " + stackElement.getMethodName());
            System.out.println("");

            // With displayAll false, the method stops after the first element.
            if (!displayAll) {
                return true;
            }
        }
        System.out.println("");
        return true;
    }//end displayStackTraceInformation method

    // Extracts the simple class name from a fully qualified class name.
    public static String extractSimpleClassName(String fullClassName) {
        if (null == fullClassName || "".equals(fullClassName)) {
            return "";
        }
        int lastDot = fullClassName.lastIndexOf('.');
        // With no dot, the whole name is returned. "a.b.C" gives "C".
        if (0 > lastDot) {
            return fullClassName;
        }
        return fullClassName.substring(lastDot + 1);
    }//end extractSimpleClassName method

    // Extracts the package name from a fully qualified class name.
    public static String extractPackageName(String fullClassName) {
        if (null == fullClassName || "".equals(fullClassName)) {
            return "";
        }
        int lastDot = fullClassName.lastIndexOf('.');
        // A leading dot at index 0 counts as having no package. ".C" gives "", while "a.b.C" gives
        // "a.b".
        if (0 >= lastDot) {
            return "";
        }
        return fullClassName.substring(0, lastDot);
    }//end extractPackageName method
}//end OutMan class
