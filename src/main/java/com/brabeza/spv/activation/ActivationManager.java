package com.brabeza.spv.activation;

import com.brabeza.keylibrary.ActivationCode;
import com.brabeza.keylibrary.LicenseKey;
import com.brabeza.keylibrary.Products;
import com.brabeza.keylibrary.WebActivationResult;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.SPVUtils;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.license.ReleaseManager;
import com.brabeza.spv.prf.Preferences;

import java.util.Date;
import java.util.logging.Level;

/**
 * Built to handle first-run activation of a license key
 */
public class ActivationManager {
    
    /**
     * Reason codes passed into GetKeyFromUser, which also reassigns them on each retry. A value
     * its switch does not handle, such as REASON_UPGRADE_EXPIRED, makes it return false at once.
     */
    public static final int REASON_NO_FILE = 1;
    public static final int REASON_INVALID_KEY = 2;
    public static final int REASON_EXPIRED_KEY = 3;
    public static final int REASON_USER_CLICKED = 4;
    public static final int REASON_UPGRADE_EXPIRED = 5;
    public static final int REASON_NEED_PROOF_BEFORE_UPGRADE = 6;
    public static final int REASON_NEWER_VERSION_THAN_KEY = 7;
    public static final int REASON_NEEDS_ACTIVATION = 8;
    public static final int REASON_CANNOT_OVERWRITE = 9;
    public static final int REASON_WEB_ACTIVATION = 10;
    public static final int REASON_ACTIVATION_CODE_ENTRY = 11;
    public static final int REASON_EXPIRED_CODE = 12;
    public static final int REASON_INVALID_CODE = 13;
    public static final int REASON_INVALID_EMAIL = 14;


    /**
     * Dialog outcomes read back from each dialog's DIALOG_STATUS. GetKeyFromUser treats anything
     * other than STATUS_CANCEL as a submitted key.
     */
    public static final int STATUS_ACTIVATE = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_EXIT = 3;

    /**
     * Holds the last activated key returned by the server in DoActivation.
     */
    private static String activationPayload = "";
    private static String finalKey = "";
    /**
     * Starts as a single space, so SetUsername with any other name sees a change and updates the
     * frame.
     */
    public static String UserName = " ";
    public static String Email = " ";
    public static Date Expiration = null;
    public static String FormattedName = "";
    public static String UnactivatedKey = "";

    /**
     * Shows entry dialogs in a loop until a key is accepted (true) or the user backs out. Each
     * failed check sets reason and restarts the loop, so the next pass shows the matching error.
     * isTrial reaches only the standard entry dialog. Returns false for an unhandled reason, for a
     * cancel when the user did not open the dialog, or for a cancel with no license file.
     */
    public static Boolean GetKeyFromUser(int reason, boolean isTrial) {

        // These flags and entryMode are declared outside the loop, so they carry over between
        // retries. A retry reason that sets no mode shows the previous dialog again.
        boolean fromExpired = false;
        boolean userClicked = false;
        boolean noFile = false;
        boolean noKey = true;


        //entry dialog we should present to user
        // 0 = license entry
        // 1 = manual code entry
        // 2 = activation code
        // 3 = first run/instructions
        // 4 = stored unactivated key, no dialog
        int entryMode = 0;

        LicenseKey newKey;

        //loop to handle retry dialogs
        while (true) {

            //String for error message to show to user
            String errorMsg = "";

            // errorMsg is rebuilt on each pass from the current reason. entryMode changes only for
            // the reasons that name a dialog.
            switch (reason) {
                case REASON_INVALID_KEY:
                    errorMsg = "MSG_LICENSE_ENTERED_INVALID";
                    break;
                case REASON_NEEDS_ACTIVATION:
                    entryMode = 4;
                    break;
                case REASON_NO_FILE:
                    noFile = true;
                    noKey = true;
                    //show a first-run dialog
                    entryMode = 3;
                // No break above, so REASON_NO_FILE falls through to here and a first run also
                // ends with userClicked true and noKey false.
                case REASON_USER_CLICKED:
                    //user clicked, add "return" button
                    userClicked = true;
                    fromExpired = false;
                    noKey = false;
                    break;
                case REASON_NEWER_VERSION_THAN_KEY:
                    errorMsg = "MSG_LICENSE_ENTERED_INVALID";
                    break;
                case REASON_NEED_PROOF_BEFORE_UPGRADE:
                    errorMsg = "MSG_LICENSE_ENTERED_INVALID";
                    break;
                case REASON_EXPIRED_KEY:
                    // userClicked survives from earlier passes, so an expiry found after the user
                    // opened the dialog is not shown as the expired-key screen.
                    fromExpired = !userClicked;
                    errorMsg = "ACTIVATION_EXP_KEY";
                    noKey = true;
                    break;
                case REASON_WEB_ACTIVATION:
                    entryMode = 1;
                    break;
                case REASON_ACTIVATION_CODE_ENTRY:
                    entryMode = 2;
                    break;
                case REASON_CANNOT_OVERWRITE:
                    errorMsg = "MSG_CANT_OVERWITE_LICENSE";
                    break;
                case REASON_EXPIRED_CODE:
                    errorMsg = "ACTIVATION_EXP_CODE";
                    break;
                case REASON_INVALID_CODE:
                    errorMsg = "ACTIVATION_INVALID_CODE";
                    break;
                case REASON_INVALID_EMAIL:
                    errorMsg = "ACTIVATION_INVALID_EMAIL";
                    break;
                default:
                    return false;
            }


            String key = "";

            //step 1, have user enter key OR activation code
            int keyEntryStatus = STATUS_CANCEL;
            switch (entryMode) {
                case 1:
                    ManualCodeEntryDialog.showDialog(SPVFrame.spvFrame, userClicked, errorMsg);
                    key = ManualCodeEntryDialog.getKeyEntered();
                    keyEntryStatus = ManualCodeEntryDialog.DIALOG_STATUS;
                    break;
                case 2:
                    ActivationCodeEntryDialog.showDialog(SPVFrame.spvFrame, userClicked, errorMsg);
                    key = ActivationCodeEntryDialog.getKeyEntered();
                    keyEntryStatus = ActivationCodeEntryDialog.DIALOG_STATUS;
                    break;
                case 3:
                    ActivationFirstRunDialog.showDialog(SPVFrame.spvFrame, errorMsg);
                    key = ActivationFirstRunDialog.getKeyEntered();
                    keyEntryStatus = ActivationFirstRunDialog.DIALOG_STATUS;
                    break;
                case 4:
                    // Mode 4 shows nothing and submits UnactivatedKey, which must be set before
                    // calling with REASON_NEEDS_ACTIVATION.
                    key = UnactivatedKey;
                    keyEntryStatus = STATUS_ACTIVATE;
                    break;
                default://standard entry
                    EnterLicenseInfoDialog.showDialog(SPVFrame.spvFrame, !noKey, fromExpired, isTrial, userClicked, errorMsg);
                    key = EnterLicenseInfoDialog.getKeyEntered();
                    keyEntryStatus = EnterLicenseInfoDialog.DIALOG_STATUS;
                    break;
            }

            newKey = null;

            if (keyEntryStatus != STATUS_CANCEL) {
                //check for activation code
                ActivationCode code = IsActivationCode(key);
                // The checks run in this order: code date, product, activated flag, key expiry and
                // version, then email. The first failure picks the retry reason.
                if (code != null) {
                    //verify not expired
                    Date today = new Date();
                    if (code.Expiration.before(today)) {
                        //expired
                        reason = REASON_EXPIRED_CODE;
                        continue;
                    }
                    //valid license key in code
                    if (IsValid(code.LicenseKey)) {
                        //verify code key is an activated key
                        if (code.LicenseKey.IsActivated()) {

                            // Fails only for an expired key whose last allowed version differs
                            // from the running one.
                            if (!CheckExpiredAndAllowed(code.LicenseKey)) {
                                reason = ActivationManager.REASON_EXPIRED_KEY;
                                continue;
                            }

                            //get customer email address and verify activation code belongs to user
                            String email = EnterUserInfoDialog.GetUserInfo()[1];
                            // Only the code-entry dialogs (modes 1 and 2) compare the email here.
                            // The comparison ignores case, and an empty email always fails.
                            if (entryMode == 1 || entryMode == 2) {
                                if (email.isEmpty() || !email.equalsIgnoreCase(code.Email)) {
                                    //wrong email
                                    reason = REASON_INVALID_EMAIL;
                                    continue;
                                }
                            }
                            //do activation here
                            boolean isPreviousUser = ((!noKey) && (!fromExpired)); //if true, give a RETURN button
                            //email is only asked again when it was not checked above
                            if (VerifyActivation(key, isPreviousUser, entryMode != 1 && entryMode != 2)) {

                                //assign data from code key to our globals
                                SetUsername(code.LicenseKey);
                                SetExpiration(code.LicenseKey.Expiration);

                                //show welcome message
                                WelcomeDialog.ShowDialog(SPVFrame.spvFrame, code.LicenseKey.Expiration, code.LicenseKey.IsTrial());
                                //signal done to main process
                                return true;
                            } else {
                                //signal retry to main process
                                reason = REASON_INVALID_CODE;
                                continue;
                            }
                        } else {
                            //needs to be activated
                            reason = REASON_INVALID_KEY;
                            continue;
                        }
                    } else {
                        //not valid
                        reason = REASON_INVALID_KEY;
                        continue;
                    }
                } else {
                    try {
                        newKey = new LicenseKey(key);
                    } catch (Exception e) {
                        //signal retry to main process
                        reason = REASON_INVALID_KEY;
                        newKey = null;
                        continue;
                    }
                }
                if (newKey != null) {
                    if (IsValid(newKey)) {
                        // EZ keys never count as expired here, because CheckExpired returns false
                        // for them.
                        if (CheckExpired(newKey)) {
                            //show EXPIRED prompt 
                            //make user update access code
                            reason = REASON_EXPIRED_KEY;
                            continue;
                        } else {
                            //not expired, check if trial or EZ key
                            if (newKey.IsTrial() || CheckIfEZ(newKey)) {
                                //trial or EZ key is valid -- proceed
                                if (newKey.CanOverwriteKey() || noFile) {
                                    //new key can overwrite old key - or - there is no current key
                                    //save and use the new key
                                    SetUsername(newKey);
                                    SetExpiration(newKey.Expiration);
                                    //save the new key
                                    SPVUtils.writeKey(key);
                                    //show welcome message
                                    WelcomeDialog.ShowDialog(SPVFrame.spvFrame, newKey.Expiration, newKey.IsTrial());
                                    //signal done to main process
                                    return true;
                                } else {
                                    //cannot overwrite
                                    reason = REASON_CANNOT_OVERWRITE;
                                    continue;
                                }

                            } else {
                                //actual paid key
                                //verify activated
                                if (!newKey.IsActivated()) {
                                    //show activation window
                                    Boolean exit = false;
                                    // Activation repeats while the error dialog returns
                                    // STATUS_ACTIVATE, and any other status leaves the loop.
                                    do {
                                        //PERFORM ACTIVATION
                                        boolean isPreviousUser = ((!noKey) && (!fromExpired));
                                        if (DoActivation(newKey, isPreviousUser)) {
                                            //show welcome message
                                            WelcomeDialog.ShowDialog(SPVFrame.spvFrame, newKey.Expiration, newKey.IsTrial());
                                            //signal done to main process
                                            return true;
                                        } else {
                                            //show error
                                            ActivationErrorDialog.ShowDialog(SPVFrame.spvFrame, errorMsg);
                                            if (ActivationErrorDialog.DIALOG_STATUS != STATUS_ACTIVATE) {
                                                exit = true;
                                            }
                                        }
                                    } while (!exit);
                                    //if user clicked web activation button, return to start
                                    if (ActivationErrorDialog.DIALOG_STATUS == STATUS_CANCEL) {
                                        //launch web activation window
                                        SPVUtils.openUrl(GetWebActivationUrl(UserName, Email, newKey.RawKey));
                                        // The next pass opens the manual code dialog (mode 1). The
                                        // URL above was built from the name and email that
                                        // DoActivation stored.
                                        reason = REASON_WEB_ACTIVATION;
                                        continue;
                                    } else if (ActivationErrorDialog.DIALOG_STATUS == STATUS_EXIT) {
                                        // STATUS_EXIT moves on to the activation code dialog (mode
                                        // 2).
                                        reason = REASON_ACTIVATION_CODE_ENTRY;
                                        continue;
                                    }
                                    // Any other status ends without a key. The result is true only
                                    // when the user opened the dialog.
                                    return userClicked;
                                }
                                //already activated keys are not accepted here
                                reason = REASON_INVALID_KEY;
                                continue;
                            }
                        }
                    } else {
                        //invalid
                        reason = REASON_INVALID_KEY;
                        continue;
                    }
                }
            } else {
                //user clicked return, check the existing key or exit
                if (userClicked) {
                    //check if stored key is valid
                    if (SPVUtils.licenseFileExists(SPVUtils.getLicenseFile())) {
                        // On cancel, the stored key is parsed again to decide whether the program
                        // may run.
                        String existingKey = SPVUtils.readKey(SPVUtils.getLicenseFile());
                        //valid raw key
                        try {
                            newKey = new LicenseKey(existingKey);
                            //check expiry
                            Date today = new Date();
                            if (newKey.Expiration.after(today)) {
                                //not expired, check activation
                                if (newKey.IsActivated() || newKey.IsTrial() || CheckIfEZ(newKey)) {
                                    //ok to run
                                    return true;
                                } else {
                                    //needs to be activated, ask again
                                    continue;
                                }
                            } else {
                                //return with -EXPIRED-
                                return userClicked;
                            }
                        } catch (Exception e) {
                            // After a parse failure the loop repeats with the same reason, so the
                            // same dialog is shown again.
                            OutMan.log(e.getMessage(), Level.SEVERE);
                            newKey = null;
                        }
                    } else {
                        //no license file, exit
                        return false;
                    }
                } else {
                    //not opened by the user, exit
                    return false;
                }
            }
        }
    }

    /**
     * Returns null when the string does not parse or lists neither SPV nor SPP. On success it also
     * updates UserName, FormattedName and Expiration.
     */
    public static LicenseKey GetValidLicense(String key) {
        try {
            LicenseKey newKey = new LicenseKey(key);
            if (IsValid(newKey) == false) {
                return null;
            } else {
                SetUsername(newKey);
                SetExpiration(newKey.Expiration);
                return newKey;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the name/email dialog and then the server activation dialog. Both name and email must
     * be non-empty. On success it stores the activation ID, writes the server's activated key to
     * the license file and returns true.
     */
    public static boolean DoActivation(LicenseKey key, boolean canReturn) {
        //show activation info dialog (get name and email info)
        EnterUserInfoDialog.ShowDialog(SPVFrame.spvFrame, canReturn);
        boolean activated = false;
        //verify email and name were entered (only n/a if user clicked cancel)
        if (EnterUserInfoDialog.DIALOG_STATUS != STATUS_CANCEL) {
            //get the data entered
            String[] serverInfo = EnterUserInfoDialog.GetUserInfo();
            String name = serverInfo[0];
            String email = serverInfo[1];
            //check whether any is empty
            if (!name.isEmpty() && !email.isEmpty()) {
                //activate
                ActivationActivityDialog.ShowDialog(SPVFrame.spvFrame, key.RawKey, serverInfo);
                //see if we were successful
                if (ActivationActivityDialog.ActivationSuccess) {
                    //response to user contained unlock key
                    WebActivationResult result = ActivationActivityDialog.ActivationResult;
                    activationPayload = result.ActivatedKey;
                    Preferences.activationID().setValue(result.ActivationId);
                    //store expiration date of the entered key
                    SetExpiration(key.Expiration);
                    //write key to file
                    SPVUtils.writeKey(result.ActivatedKey);
                    //device is activated
                    activated = true;
                    //verify new key, just to make sure
                    LicenseKey newKey;
                    // A parse failure here still leaves activated true, since the file was already
                    // written.
                    try {
                        //verify we have a good key
                        newKey = new LicenseKey(result.ActivatedKey);
                        //set user key with new activated info
                        SetUsername(newKey);
                        // When the activated key parses, its expiration replaces the one stored
                        // just above.
                        SetExpiration(newKey.Expiration);
                    } catch (Exception e) {
                        //activation stays, user info is just not refreshed
                    }
                }
                //otherwise activation failed
            }
            //missing info leaves activation failed
            //store name and email in globals
            UserName = serverInfo[0];
            // Set whenever the dialog was not cancelled, even if activation failed. This runs
            // after SetUsername, so UserName ends up holding the typed name. The web activation
            // URL is built from these values.
            Email = serverInfo[1];
        }
        return activated;
    }

    /**
     * Parses key as an activation code; if it is not one, returns false. When accepted, stores the
     * code's ID and expiration and writes its license key to the file. With needsVerification
     * false the email counts as already checked. Otherwise it asks until the email matches
     * (ignoring case) or the user cancels.
     */
    public static boolean VerifyActivation(String key, Boolean canReturn, Boolean needsVerification) {
        ActivationCode codeKey;
        try {
            codeKey = new ActivationCode(key);
        } catch (Exception e) {
            OutMan.log(e.getMessage(), Level.WARNING);
            return false;
        }
        String errorMsg = "";
        if (!needsVerification) {
            //no verification needed, email check was done earlier
            //store ID
            Preferences.activationID().setValue(codeKey.Id);
            //store the activated expiration date for use later when running updates
            SetExpiration(codeKey.LicenseKey.Expiration);
            //write key to file
            SPVUtils.writeKey(codeKey.LicenseKey.RawKey);
            // verification was successful
            return true;
        } else {
            // errorMsg is empty on the first prompt and set after each mismatch, so the dialog
            // shows it on the retries.
            do {
                //get customer email address and verify activation code belongs to user                                                        
                EnterUserEmailDialog.ShowDialog(SPVFrame.spvFrame, canReturn, errorMsg);
                if (EnterUserEmailDialog.DIALOG_STATUS == STATUS_CANCEL) {
                    //user clicked cancel/return
                    return false;
                } else {
                    String email = EnterUserEmailDialog.GetEmail();
                    if (!email.isEmpty() && email.equalsIgnoreCase(codeKey.Email)) {
                        //emails match
                        // verification was successful
                        //store ID
                        Preferences.activationID().setValue(codeKey.Id);
                        //store the activated expiration date for use later when running updates
                        SetExpiration(codeKey.LicenseKey.Expiration);
                        //write key to file
                        SPVUtils.writeKey(codeKey.LicenseKey.RawKey);
                        return true;
                    } else {
                        //email did not match, let the user try again
                        errorMsg = "ACTIVATION_INVALID_EMAIL";
                    }
                }
            } while (true);
        }
    }

    /**
     * Returns null instead of throwing when the string is not an activation code.
     */
    public static ActivationCode IsActivationCode(String code) {
        try {
            //try to build ActivationCode object
            ActivationCode newCode = new ActivationCode(code);
            //fails if not activation code
            return newCode;
        } catch (Exception e) {
            //bad key
            return null;
        }
    }

    /**
     * Keys that do not parse are logged and reported as not activated.
     */
    public static boolean IsActivated(String key) {
        LicenseKey newKey;
        try {
            newKey = new LicenseKey(key);
            return newKey.IsActivated();
        } catch (Exception e) {
            //bad key
            OutMan.log(e.getMessage(), Level.WARNING);
            return false;
        }
    }

    /**
     * A null key, or one listing neither SPV nor SPP, is invalid.
     */
    public static boolean IsValid(LicenseKey key) {
        if (key != null) {
            for (Products product : key.Products) {
                if (product == Products.SPV || product == Products.SPP) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * EZ keys skip the expiry test in CheckExpired and may run without activation.
     */
    public static boolean CheckIfEZ(LicenseKey key) {
        //EZ key is specified by NumUsers = 0
        return (key.NumUsers == 0);
    }

    /**
     * Only expired keys are checked. The versions are compared as exact strings, so any difference
     * from the running version, older or newer, returns true.
     */
    public static boolean CheckIfVersionIsNewerThanAllowed(LicenseKey key) {
        if (CheckExpired(key) == false) {//is not expired, so valid
            return false;
        } else {//is expired, so check version
            String published = ReleaseManager.lastVersionAllowed(key.Expiration);
            String running = "5.2.43.55";
            if (!published.equals(running)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null expiration or an EZ key never counts as expired. The test is strictly before now.
     */
    public static boolean CheckExpired(LicenseKey key) {
        Date today = new Date();
        if (key.Expiration != null && CheckIfEZ(key) == false) {
            // Return true if key is expired or false if key is still valid
            return key.Expiration.before(today);
        } else {
            //no expiration, or EZ key -- valid
            return false;
        }
    }

    /**
     * True when the key may still run: either not expired, or expired with the running version
     * equal to the last one allowed for its date.
     */
    public static boolean CheckExpiredAndAllowed(LicenseKey key) {
        boolean expired = ActivationManager.CheckExpired(key);
        if (expired) {
            //returns true if valid                    
            return !ActivationManager.CheckIfVersionIsNewerThanAllowed(key);
        } else {
            return true;
        }
    }

    public static String GetWebActivationUrl(String name, String email, String encodedLicenseKey) {
        String link = "https://www.viewer-vendor.example/activation.php?licenseKey=" + encodedLicenseKey + "&name=" + name + "&email=" + email;
        return link;
    }

    public static String GetWebActivationUrl() {
        String link = "https://www.viewer-vendor.example/activation.php";
        return link;
    }

    public static String GetSupportUrl() {
        String link = "http://www.viewer-vendor.example/support_center_viewer_form.php";
        return link;
    }

    /**
     * FormattedName is set only for trial keys, so a paid key leaves the previous value in place.
     * Days left are truncated to whole days: 36 hours left gives 1 and the singular text. Under a
     * day left, or a past date, gives zero or less, which also takes the singular text.
     */
    public static void SetUsername(LicenseKey key) {
        String name = key.Name;
        if (key.IsTrial()) {
            //add trial notation
            Date expDate = key.Expiration;
            Date today = new Date();
            if (expDate != null) {
                long diffInMill = expDate.getTime() - today.getTime();
                // 86400000 ms make one day.
                int diff = (int) (diffInMill / 86400000l);
                String desc = "ACTIVATION_DAYS_LEFT";
                if (diff <= 1) {
                    desc = "ACTIVATION_DAY_LEFT";
                }
                name += " " + "(" + Integer.toString(diff) + " " + SPVStrings.getString(desc) + ")";
            }
            ActivationManager.FormattedName = name;
        }
        //set globals
        if (key.Name.equals(ActivationManager.UserName) == false) {
            ActivationManager.UserName = key.Name;
            SPVFrame.SetUser(ActivationManager.UserName);
        }
    }

    public static void SetExpiration(Date expDate) {
        ActivationManager.Expiration = expDate;
    }
}
