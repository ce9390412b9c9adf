/*
 * Static helpers shared across the application's Swing UI, plus the one instance method it needs
 * as a file-change listener. They cover: scaling sizes by an OS-dependent factor, splitting paths,
 * building buttons and spacers, and locating folders under the application folder. They also read
 * and write the license key file, decide whether the activation dialog opens, treat marker files
 * as feature switches, launch the browser or mail client, and set up look-and-feel, locale and
 * fonts. All state is static: osSetup sets osScaler, the default locale and
 * languagesSupportedHash; localizedSetup sets localizedFont; fileChanged refreshes the column and
 * cost hiding. osSetup should therefore run before sizes are scaled, before getHelpDir or
 * localizedSetup read the default locale, and before isUsingForeignLanguage is asked.
 * getLicenseFile, writeKey and writeKeyEx share the license-mode preference, which writeKeyEx
 * changes after a fallback write.
 */
package com.brabeza.spv;

import com.brabeza.keylibrary.LicenseKey;
import com.brabeza.spv.activation.ActivationManager;
import com.brabeza.spv.export.XMLFileFilter;
import com.brabeza.spv.hyperlinks.LinuxBrowser;
import com.brabeza.spv.hyperlinks.MacBrowser;
import com.brabeza.spv.hyperlinks.WindowsBrowser;
import com.brabeza.spv.io.FileChangeListener;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.io.PathValidator;
import com.brabeza.spv.license.LicensePathMaker;
import com.brabeza.spv.prf.OperatingSystemDetector;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Common constants and methods
 */
public class SPVUtils implements FileChangeListener {
  public final static Color COLOR_TABLE_GRIDLINES = Color.lightGray;
  public final static Color COLOR_HIGHLIGHT_COLOR = Color.blue;
  /**
   * 60000 milliseconds, that is one minute.
   */
  public final static int MS_TO_SHOW_TOOLTIPS = 60000;

  /**
   * Stays null until localizedSetup runs, so getLocalizedFont returns null before that.
   */
  private static Font localizedFont = null;
  /**
   * Every scaleDimension overload multiplies by this factor. It stays 1 on Windows, and osSetup
   * sets it to 1.2 on every other OS.
   */
  private static float osScaler = 1f;

  public static final int INVALID_INDEX = -1;
  /**
   * addSpacer uses the width unscaled; addVerticalSpacer scales the height first.
   */
  public static final int SPACER_WIDTH = 5;
  public static final int SPACER_HEIGHT = 10;
  public static final String PROJECT_PROPERTY_HIDE_COSTS = "Brabeza Hide Costs";

  public static final int OS_WINDOWS =0;
  public static final int OS_UNIX =1;

  private static final String ICONS_DIR = "icons/";
  private static final String ICONS_FACELIFT_DIR = "icons/facelift/";
  private static final String ANNOTATIONS_ICONS_SUBDIR = "annotation_icons/";
  private static final String DATA_DIR = "data/";
  /**
   * Ends in a separator, so getHelpDir can append the language folder name directly.
   */
  private static final String HELP_DIR = "help" + SPVStrings.ACTUAL_FILE_SEPARATOR;

	/**
	 * getLicenseFile and writeKey pick between the two names: a license mode of exactly "ModeA"
	 * selects the first, and any other value selects the second.
	 */
	public static final String LICENSE_FILE_NAME = "license.dat";
  public static final String LICENSE_FILE_NAME_OTHER = "license2.dat";

  /**
   * Only whether these marker files exist and open for reading matters to the doSuppress checks;
   * their contents are never read.
   */
  private static final String SUPPRESS_UPDATES_FILE = "noupdate.dat";
  private static final String SUPPRESS_WEBSITE = "nowebsite.dat";
  private static final String SUPPRESS_ENTER_LICENSE_KEY = "noenterlicensekey.dat";
  private static final String SUPPRESS_LICENSE_KEY_DISPLAY = "nolicensekeydisplay.dat";

  /**
   * The locales counted as foreign by isUsingForeignLanguage, filled by osSetup. A second osSetup
   * call adds duplicates, which does not change the result of contains.
   */
  private static Vector<Locale> languagesSupportedHash = new Vector<>();

  // list of columns which should be hidden for the current project
  private static ArrayList <Integer> listColumnsToHide = new ArrayList<Integer>();
  /**
   * Together with listColumnsToHide, this is rebuilt by fileChanged whenever the open file
   * changes.
   */
  private static boolean hideCosts = false;

  private static boolean isDebugModeEnabled=false;


  public static float getOsScaler() {
    return osScaler;
  }

  /**
   * Within this class, only osSetup calls this, so the factor is fixed once setup has run.
   */
  protected static void setOsScaler(float osScaler) {
    SPVUtils.osScaler = osScaler;
  }

  /**
   * For example, 10 becomes 12.0 when the factor is 1.2.
   */
  public static float scaleDimension(float dim) {
    return (dim * osScaler);
  }

  /**
   * Returns a new Dimension and leaves the argument untouched. Dimension.setSize(double, double)
   * rounds up, so 101x50 at 1.2 gives 121.2x60, stored as 122x60.
   */
  public static Dimension scaleDimension(Dimension dim) {
    Dimension dimNew = new Dimension();
    dimNew.setSize(dim.getWidth() * osScaler, dim.getHeight() * osScaler);
    return dimNew;
  }

  public static String getPathFromFileName(String fileName) {
    return getPathFromFileName(fileName, false);
  }

  /**
   * With a separator of '/', "/a/b/c.txt" gives "/a/b", or "/a/b/" when addFileSpearator is true.
   * With no separator, lastIndexOf returns -1 and substring throws; that exception and a null
   * argument are both caught, and the method returns "".
   */
  public static String getPathFromFileName(String fileName, boolean addFileSpearator) {
    try {
      int index = fileName.lastIndexOf(SPVStrings.ACTUAL_FILE_SEPARATOR);
      return fileName.substring(0, index) + (addFileSpearator ? SPVStrings.ACTUAL_FILE_SEPARATOR : "");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Returns "" when the path has no separator, not the whole string. A null path is not caught and
   * throws.
   */
  public static String getFileNameFromPath(String path) {
    int index = path.lastIndexOf(SPVStrings.ACTUAL_FILE_SEPARATOR);
    if (index > -1) {
      String fileName = path.substring(index + 1, path.length());
      // Strips every trailing NUL character, so "dir/x.txt\0\0" yields "x.txt".
      while (fileName.endsWith("\0")) {
        fileName = fileName.substring(0,fileName.length()-1);
      }
      return fileName;
    } else {
      return "";
    }
  }

  /**
   * The action command equals the button label, so the listener receives exactly the text shown on
   * the button.
   */
  public static JButton createButton(String aActionString, ActionListener aActionListener) {
    JButton btn = new JButton(aActionString);
    btn.setActionCommand(aActionString);
    btn.addActionListener(aActionListener);
    return btn;
  }

  /**
   * The listener receives aActionString no matter what caption is displayed.
   */
  public static JButton createButton(String aActionString,String caption, ActionListener aActionListener) {
    JButton btn = new JButton(caption);
    btn.setActionCommand(aActionString);
    btn.addActionListener(aActionListener);
    return btn;
  }

  public static Component addSpacer() {
    // Unlike the vertical spacer, this width is not scaled.
    return addSpacer(SPACER_WIDTH);
  }

  public static Component addSpacer(int width) {
    return Box.createRigidArea(new Dimension(width, 0));
  }

  public static Component addVerticalSpacer() {
    // SPACER_HEIGHT of 10 becomes 12 at a factor of 1.2; the int cast drops any fraction.
    return addVerticalSpacer((int)SPVUtils.scaleDimension(SPACER_HEIGHT));
  }

  public static Component addVerticalSpacer(int height) {
    return Box.createRigidArea(new Dimension(0, height));
  }

  public static String getIconsDir() {
    // ICONS_DIR is appended without a separator, so the application folder string is expected to
    // end in one.
    return SPVFrame.getApplicationFolder() + ICONS_DIR;
  }


  public static String getIconsFaceliftDir() {
    return SPVFrame.getApplicationFolder() + ICONS_FACELIFT_DIR;
  }

  /**
   * Annotation icons live in a subfolder of the icons folder, so this path follows getIconsDir.
   */
  public static String getAnnotationsIconsDir() {
    return getIconsDir() + ANNOTATIONS_ICONS_SUBDIR;
  }

  public static String getDataDir() {
    return SPVFrame.getApplicationFolder() + DATA_DIR;
  }

  public static String getHelpDir()
  {
    String workingDir = System.getProperty("user.dir");
    String lang = "English";

    // Locale.equals needs an exact match on language, country and variant, so any locale that
    // matches none of these constants falls back to English.
    Locale loc = Locale.getDefault();
    if (loc.equals(LocaleManager.FRENCH) ||
      loc.equals(LocaleManager.FRANCE) ||
      loc.equals(LocaleManager.CANADA_FRENCH))
    {
      lang = "French";
    }
    else if (loc.equals(LocaleManager.GERMAN) ||
      loc.equals(LocaleManager.GERMANY))
    {
      lang = "German";
    }
    else if (loc.equals(LocaleManager.SPANISH))
    {
      lang = "Spanish";
    }

    String helpFolder = "";
    // Adds a separator only when the working directory lacks one, so the result never has two in a
    // row.
    if (!workingDir.endsWith(SPVStrings.ACTUAL_FILE_SEPARATOR))
    {
      helpFolder = SPVStrings.ACTUAL_FILE_SEPARATOR;
    }
    helpFolder = helpFolder + HELP_DIR;

    return "file://" + workingDir + helpFolder + lang + SPVStrings.ACTUAL_FILE_SEPARATOR +
      "Articles" + SPVStrings.ACTUAL_FILE_SEPARATOR;
  }

	/**
	 * Writes the raw key bytes, in the platform default charset, to the file selected by the
	 * current license mode. Any exception, whether from CheckPath, the canonical-path call or the
	 * write, hands the key to writeKeyEx instead.
	 */
	public static void writeKey(String key)
	{

    LicensePathMaker pathMaker = new LicensePathMaker(Preferences.getCompanyName(),Preferences.getApplicationName());

    String fileMode = Preferences.getLicenseMode().getValue();
    String fileName = fileMode.equals("ModeA") ? LICENSE_FILE_NAME : LICENSE_FILE_NAME_OTHER;
    String licenseFileName = pathMaker.getPath() + File.separator + fileName;

    try
    {
      PathValidator.CheckPath(new File(licenseFileName).getCanonicalPath());
      File licenseFile = new File(licenseFileName);
      if (licenseFile.exists())
      {
        // Makes an existing file writable before it is opened, so a read-only license file can
        // still be overwritten.
        licenseFile.setWritable(true);
      }
      FileOutputStream out = new FileOutputStream(licenseFileName);
      out.write(key.getBytes());
      out.close();

    }
    catch (Exception e)
    {
      System.out.println("Unable to write to " + LICENSE_FILE_NAME + " license file!");
      // Retries under the second file name. If the mode already selected that name, this simply
      // repeats the same target.
      writeKeyEx(key);    // else, write to another location
    }
  }

	/**
	 * Always writes the second license file name, whatever the current mode.
	 */
	private static void writeKeyEx(String key)
	{
    LicensePathMaker pathMaker = new LicensePathMaker(Preferences.getCompanyName(),Preferences.getApplicationName());
    String licenseFileName = pathMaker.getPath() + File.separator + LICENSE_FILE_NAME_OTHER;

    try
    {
      PathValidator.CheckPath(new File(licenseFileName).getCanonicalPath());
      File licenseFile = new File(licenseFileName);
      if (licenseFile.exists())
      {
        licenseFile.setWritable(true);
      }
      FileOutputStream out = new FileOutputStream(licenseFileName);
      out.write(key.getBytes());
      out.close();
      // The mode switches only after a successful write. From then on getLicenseFile and writeKey
      // look at the same file this method wrote.
      Preferences.getLicenseMode().setValue("ModeB");

    }
    catch (Exception e)
    {
      System.out.println("Unable to write to " + LICENSE_FILE_NAME + " license file!");
    }

  }

  public static String getUsername()
  {
    return ActivationManager.FormattedName;
  }

	/**
	 * Returns the path of the first license file found: first the mode-selected file in the
	 * LicensePathMaker folder, then the legacy file in the user's home. Returns "" when neither
	 * exists or a check throws; for "", readKey returns "" and licenseFileExists returns false.
	 */
	public static String getLicenseFile()
	{
    LicensePathMaker pathMaker = new LicensePathMaker(Preferences.getCompanyName(),Preferences.getApplicationName());
    String fileMode = Preferences.getLicenseMode().getValue();
    String fileName = fileMode.equals("ModeA") ? LICENSE_FILE_NAME : LICENSE_FILE_NAME_OTHER;
    String licenseFileName = pathMaker.getPath() + File.separator + fileName;

    // look for the license in the user folder first
    try
    {
      PathValidator.CheckPath(new File(licenseFileName).getCanonicalPath());
      File licenseFile = new File(licenseFileName);
      if (licenseFile.exists())
      {
        OutMan.info("License file exists in User Folder.");
        return licenseFile.getPath();
      }
      else
      {
        OutMan.info("Cannot find license file in User Folder in: " + licenseFileName);
      }
    }
    catch (Exception e)
    {
      OutMan.info("Cannot find initial license file in User Folder.");
    }

    // look for the older location
    String oldLicenseFileName = System.getProperty("user.home") + File.separator + ".spv" + File.separator + LICENSE_FILE_NAME;
    try
    {
      PathValidator.CheckPath(new File(oldLicenseFileName).getCanonicalPath());
      File oldLicenseFile = new File(oldLicenseFileName);
      if (oldLicenseFile.exists())
      {
        OutMan.info("License file exists in Data Folder.");
        return oldLicenseFileName;
      }
      else
      {
        OutMan.severe("Cannot find license file in: " + oldLicenseFileName + " or " + licenseFileName);
        return "";
      }
    }
    catch (Exception e)
    {
      OutMan.severe("Cannot find license file in: " + oldLicenseFileName + " or " + licenseFileName);
      return "";
    }
	}

  /**
   * True only when the name is non-blank, passes CheckPath and opens for reading. The file's
   * contents are not examined.
   */
  public static boolean licenseFileExists(String licenseFileName)
	{
    try
    {
      if ((licenseFileName == null) || licenseFileName.trim().isEmpty())
      {
        return false;
      }
      
      PathValidator.CheckPath(new File(licenseFileName).getCanonicalPath());
      FileReader fr = new FileReader(licenseFileName);
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
	}

	/**
	 * Returns only the characters delivered by a single read call, at most 256. Longer content is
	 * cut off, and any exception gives "".
	 */
	public static String readKey(String fileName)
	{
		final int MAX_LENGTH = 256;
		char[] buf = new char[MAX_LENGTH];
		int numRead;

		try
		{
      PathValidator.CheckPath(new File(fileName).getCanonicalPath());
			FileReader fr = new FileReader(fileName);
			numRead = fr.read(buf);
		}
		catch (Exception e)
		{
			return "";
		}

		// empty file
		if (numRead < 0)
		{
			return "";
		}

		String s = new String(buf, 0, numRead);
		// Trimming drops surrounding whitespace such as a trailing newline, so it does not become
		// part of the key.
		s = s.trim();
		return s;
	}

	public static String getSuppressUpdatesFile()
	{
		return getDataDir() + SUPPRESS_UPDATES_FILE;
	}

  public static String getSuppressWebsite()
	{
		return getDataDir() + SUPPRESS_WEBSITE;
	}

  public static String getSuppressEnterLicenseKey()
	{
		return getDataDir() + SUPPRESS_ENTER_LICENSE_KEY;
	}

  public static String getSuppressLicenseKeyDisplay()
	{
		return getDataDir() + SUPPRESS_LICENSE_KEY_DISPLAY;
	}

	/**
	 * True only when the marker file exists and opens; any exception, including one thrown by
	 * CheckPath, means false. The three methods that follow apply the same test to their own
	 * marker files.
	 */
	public static boolean doSuppressUpdates()
	{
		try
		{
			String path = getSuppressUpdatesFile();
      PathValidator.CheckPath(new File(path).getCanonicalPath());
      FileReader fr = new FileReader(path);
			fr.close();
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

  public static boolean doSuppressLicenseKeyDisplay()
  {
    try
    {
			String path = getSuppressLicenseKeyDisplay();
      PathValidator.CheckPath(new File(path).getCanonicalPath());
      FileReader fr = new FileReader(path);
			fr.close();
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
  }

  public static boolean doSuppressWebsite()
  {
    try
    {
			String path = getSuppressWebsite();
      PathValidator.CheckPath(path);
      FileReader fr = new FileReader(new File(path).getCanonicalPath());
			fr.close();
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
  }

  public static boolean doSuppressEnterLicenseKey()
  {
    try
    {
      String path = getSuppressEnterLicenseKey();
      PathValidator.CheckPath(new File(path).getCanonicalPath());
      FileReader fr = new FileReader(path);
			fr.close();
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
  }

  public static boolean isProjectPropertyYes(String property)
  {
    // Dereferences the currently open file directly, so a file must be open before this is called.
    return SPVFrame.getSteeljFile().getBooleanFromDocSummaryInfo(property);
  }

  /**
   * The int is autoboxed, so this tests membership rather than position. With hidden columns [2,
   * 5], column 5 gives false and column 3 gives true.
   */
  public static boolean canDisplayColumn(int columnIndex)
  {
    return !listColumnsToHide.contains(columnIndex);
  }

  public static boolean doHideCosts()
  {
    return hideCosts;
  }


  /**
   * Updates static state, so any registered instance affects every caller.
   */
  @Override
  public void fileChanged(SteelJFile steeljFile)
  {
    // rebuild the list of columns to hide for the new file, if any
    listColumnsToHide.clear();
    // Resetting first means that when no file is open (null), all columns show and costs are not
    // hidden.
    hideCosts = false;
    if(steeljFile != null)
    {
      listColumnsToHide = steeljFile.getColumnsToHide();
      hideCosts = steeljFile.doHideCosts();
    }
  }

  /**
   * Lets the user pick an XML export target and writes the open file there. The chooser starts at
   * the last export path when that path passes CheckPath. The chosen path is validated,
   * remembered, given the filter's extension if it lacks one, and then written. If no file is
   * open, only the path is remembered.
   */
  public static void saveAsXML()
  {
    JFileChooser fc = new JFileChooser();
    SPVFileFilter filter = new XMLFileFilter();
    int rc;
    String lastPath = Preferences.lastExportPath().getValue();

    if (lastPath != null && lastPath.length()>0)
    {
      try
      {
        PathValidator.CheckPath(new File(lastPath).getCanonicalPath());
        fc.setCurrentDirectory(new File(lastPath));
      }
      catch(Exception e)
      {
        // JFileChooser treats a null directory as the user's default directory.
        fc.setCurrentDirectory(null);
      }
    }

    fc.setFileFilter(filter);

    // A null parent centers the dialog on the screen.
    rc = fc.showSaveDialog(null);
    if (rc == JFileChooser.APPROVE_OPTION) {
      String fileName;
      try
      {
        String inputPath = fc.getSelectedFile().getPath();
        PathValidator.CheckPath(new File(inputPath).getCanonicalPath());
        fileName = inputPath;
      }
      catch(Exception e)
      {
        OutMan.forceReportToUser(OutMan.SEVERITY_WARNING, SPVStrings.getString("MSG_FILE_CANNOT_WRITE_XML"));
        return;
      }
      // Saved before the extension is added, so a typed "report" is remembered without its
      // extension.
      Preferences.lastExportPath().setValue(fileName);
      if (!filter.hasValidExtension(fileName)) {
        // For example, "report" becomes "report" followed by normalExtension().
        fileName = fileName + filter.normalExtension();
      }
      if (SPVFrame.getSteeljFile() != null) {
        SPVFrame.setWaitCursor();
        try {
          SPVFrame.setWaitCursor();
          File fileNamePath = new File(fileName);
          String canonPath = fileNamePath.getCanonicalPath();
          SPVFrame.getSteeljFile().writeXML(canonPath);
          OutMan.forceReportToUser(SPVStrings.getString("XML_FILE_SAVED")+ fileName);
        }
        catch (Exception e) {
          OutMan.forceReportToUser(OutMan.SEVERITY_ERROR,SPVStrings.getString("MSG_FILE_CANNOT_WRITE_XML"));
        }
        // Runs after both success and failure, so the wait cursor never stays on.
        SPVFrame.setDefaultCursor(true);
      }

    }

  }

  /**
   * Replaces only spaces, so "My File.htm" becomes "My%20File.htm". Other characters pass through
   * unchanged, and a null argument throws.
   */
  public static String convertSpacesToHTML(String s)
  {
     StringBuffer result = new StringBuffer();
     int len = s.length();

     for (int i = 0; i < len; i++)
     {
        char c = s.charAt(i);
        if (c == ' ') {
          result.append("%20");
        }
        else result.append(c);
     }
     return result.toString();
  }

  /**
   * Only the Windows browser receives aFileName; the Mac and Linux browsers get the URL alone. Any
   * OS outside these cases returns false without trying.
   */
  public static boolean surfAddress(String aURL, String aFileName)
  {
    boolean result=false;
    OperatingSystemDetector detector = new OperatingSystemDetector();
    switch (detector.getOperatingSystem())
    {
      case WindowsVista:
      case Windows:
        WindowsBrowser windowsBrowser = new WindowsBrowser();
        result = windowsBrowser.surf(aURL, aFileName);
        break;
      case Mac:
        MacBrowser macBrowser = new MacBrowser();
        result = macBrowser.surf(aURL);
        break;
      case Linux:
      case Unix:
        LinuxBrowser linuxBrowser = new LinuxBrowser();
        result = linuxBrowser.surf(aURL);
        break;
      default:
        break;
    }
    return result;
  }

  public static boolean openUrl(String aURL)
  {
    return openUrl(aURL,"");
  }

  public static boolean openUrl(String aURL, String aFileName)
  {
    boolean success;

    try
    {
      // For the one-argument overload, aFileName is "", and new File("").getCanonicalPath()
      // resolves to the working directory.
      PathValidator.CheckPath(new File(aFileName).getCanonicalPath());
      success = surfAddress(aURL,aFileName);
    }
    catch(Exception e)
    {
      success=false;
    }

    if (!success)
    {
      aURL = "file:///" + aURL;

      try
      {
        PathValidator.CheckPath(new File(aURL).getCanonicalPath());
        success = surfAddress(aURL,aFileName);
      }
      catch(Exception e)
      {
        success=false;
      }
    }
    if (!success)
    {
      // The message key is passed as is, without first looking up its text.
      OutMan.reportToUser(OutMan.SEVERITY_WARNING, "MSG_CANT_OPEN_BROWSER");
    }

    return success;

  }

  /**
   * Opens the default mail client addressed to emailAddress. URI.create throws
   * IllegalArgumentException for characters such as a space, and Desktop throws where mail is
   * unsupported; both are caught and reported.
   */
  public static void MailTo(String emailAddress)
  {
    try
    {

        Desktop desktop = java.awt.Desktop.getDesktop();
        URI uri = URI.create("mailTo:" + emailAddress ); // roughly create a URI with mailTo:
        desktop.mail( uri ); // open the default mail client

    }
    catch (Exception e)
    {
      OutMan.reportToUser(OutMan.SEVERITY_WARNING, "MSG_CANT_EMAIL " + emailAddress);
    }

  }

	/**
	 * Returns true at once only in two cases: an unexpired trial or EZ key, or a non-trial key
	 * that is activated and not newer than allowed. Every other path calls
	 * ActivationManager.GetKeyFromUser with a reason code, whatever promptIfInvalid is. The codes
	 * are 4 when forced, 1 with no key or file, 2 for a key that fails GetValidLicense, 3 for an
	 * expired trial or EZ key, 7 when the version is too new, and 8 when not activated.
	 */
	static boolean licenseCheck(boolean forceDlg, int product, boolean promptIfInvalid, String key)
	{
		Boolean key_exists, rc=false;
		int reason;
		boolean isTrial = false;
		boolean isEZ = false;

		if (forceDlg) {
			// A forced dialog skips validation. The stored key is read only to learn whether it is
			// a trial or EZ key, which is passed on to the dialog.
			reason = 4;
			LicenseKey lk;
			lk = ActivationManager.GetValidLicense(readKey(getLicenseFile()));
			if (lk != null) {
				isTrial = lk.IsTrial();
				isEZ = ActivationManager.CheckIfEZ(lk);
			}
		}
		else if ((key != null && !key.isEmpty()) || com.brabeza.spv.license.LicenseKey.licenseFileExists(SPVUtils.getLicenseFile()))  // check for valid key
		{
			LicenseKey lk;
			String lickey;

			// test key, if no exception, proceed

			try
			{
				// A non-empty key argument takes priority over the stored license file.
				if (key == null || key.isEmpty()) {
					lickey = readKey(getLicenseFile());
				}
				else {
					lickey = key;
				}
			}
			catch (Exception e)
			{
				lickey = "";
			}

			lk = ActivationManager.GetValidLicense(lickey);
			if (lk != null)
			{
				isTrial = lk.IsTrial();
				isEZ = ActivationManager.CheckIfEZ(lk);
				if (isTrial || isEZ) {
					key_exists = !ActivationManager.CheckExpired(lk);
					if (key_exists) return true;
					reason = 3;
				} else {
					// Check version here
					if(ActivationManager.CheckIfVersionIsNewerThanAllowed(lk))
					{
						reason = 7;
					}
					else
					{
						if(lk.IsActivated())
						{
							return true;
						}
						// Keeps the raw key so the activation step can work with it.
						ActivationManager.UnactivatedKey = lk.RawKey;
						reason = 8;
					}
				}
			}
			else {
				reason = 2;
			}
		}
		else
		{
			reason = 1;
		}

		//launch the activation dialog
		Boolean activationResult = ActivationManager.GetKeyFromUser(reason, isTrial || isEZ);
		// With promptIfInvalid false, the result is false even though GetKeyFromUser was called.
		rc = promptIfInvalid && activationResult;
		return rc;
	}

  /**
  * detects this OS and returns an integer
  */
  public static int osDetector()
  {
    // Only a backslash separator counts as Windows, so Mac and every other system report OS_UNIX.
    if (System.getProperty("file.separator").equals("\\"))
    {
      return OS_WINDOWS;
    }
    else
    {
      return OS_UNIX;
    }
  }

  /*
  This can also call isMacAqua() to see if you're running Aqua as your look and feel.
   */
  public static boolean isMac()
  {
    // For example, "Mac OS X" lowercases to "mac os x", which matches.
    String lcOSName = System.getProperty("os.name").toLowerCase();
    return lcOSName.contains("os x");
  }

  public static boolean isMacAqua()
  {
    // True when the current look-and-feel class is the system one on a Mac.
    return (isMac() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
  }

  /**
   * Reads up to 80 characters from "data/Language" relative to the working directory, not from
   * getDataDir. Returns the trimmed text, or "" when the file is missing or empty;
   * try-with-resources closes the reader.
   */
  static String getLang() {

    char[] buf = new char[80];
    int numRead;

    try (FileReader fr = new FileReader("data/Language")) {
      numRead = fr.read(buf);
    }
    catch (Exception e) {
      return "";
    }

    // empty file
    if (numRead < 0) {
      return "";
    }

    String s = new String(buf, 0, numRead);
    s = s.trim();
    return s;
  }

  /**
  * Changes our LAF to the correct one for the OS.
  */
  public static void osSetup() {


    // Set on every OS, before the OS-specific branch.
    System.setProperty("useBrowserLauncher", "true"); //for MAC OS X

    // Only Windows sets the look-and-feel and takes the locale from the language file. A file
    // holding "fr\n" trims to "fr" and selects FRENCH. An exception from setLookAndFeel also skips
    // the locale choice, because both are in the same try block.
    if (osDetector() == OS_WINDOWS) {
      try {
        UIManager.setLookAndFeel(SPVFrame.getWindowsLookAndFeel());
        String lang = SPVUtils.getLang();
        if (lang.compareTo("en") == 0) {
          Locale.setDefault(LocaleManager.US);
        }
        else if (lang.compareTo("fr") == 0) {
          Locale.setDefault(LocaleManager.FRENCH);
        }
        else if (lang.compareTo("de") == 0) {
          Locale.setDefault(LocaleManager.GERMAN);
        }
        else if (lang.compareTo("es") == 0) {
          Locale.setDefault(LocaleManager.SPANISH);
        }
        else {
          // keep the current default locale
          Locale.setDefault(Locale.getDefault());
        }
      }
      catch (Exception e) {
        OutMan.severe(e.getMessage());
      }
    }
    else {
      // Mac OSX or Unix
      setOsScaler(1.2f);
    }

    // No English locale is added, so an English default is never counted as foreign.
    languagesSupportedHash.add(LocaleManager.FRANCE);
    languagesSupportedHash.add(LocaleManager.FRENCH);
    languagesSupportedHash.add(LocaleManager.CANADA_FRENCH);
    languagesSupportedHash.add(LocaleManager.GERMAN);
    languagesSupportedHash.add(LocaleManager.GERMANY);
    languagesSupportedHash.add(LocaleManager.SPANISH);

    // set the application name shown in the Mac "About" menu
    if (isMac()) {
      // Sets the Mac system property that names the application in the About menu.
      System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Brabeza Project Viewer");
    }

  }


 public static boolean isUsingForeignLanguage() {
   // Needs an exact Locale.equals match against the list osSetup filled; before osSetup the list
   // is empty and this returns false.
   return languagesSupportedHash.contains(Locale.getDefault());
 }

  /**
   * Picks a font suited to the default locale at the current Menu.font size, then installs it
   * under every listed UIManager key and on spvFrame. UIManager defaults apply to components whose
   * UI is installed afterwards, so this should run before the main UI is built.
   */
  static void localizedSetup(Container spvFrame) {

    Locale loc = Locale.getDefault();
    String[] fontsToFind;

    Font uiFont = (Font)UIManager.get("Menu.font");
    try {
      localizedFont = new Font("Arial Unicode MS", Font.PLAIN, uiFont.getSize());
    }
    catch (Exception e ) {
      localizedFont = new Font("SansSerif", Font.PLAIN, uiFont.getSize());
    }

    // Family names are requested in the US locale so they compare against the English names in the
    // lists below.
    String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
    if ((loc.equals(LocaleManager.JAPAN)) || (loc.equals(LocaleManager.JAPANESE)))
    {
      fontsToFind = new String[] {"Arial Unicode MS", "Hiragino Maru Gothic Pro", "MS Mincho", "MS UI Gothic" };
    }
    else if ((loc.equals(LocaleManager.CHINA)) || (loc.equals(LocaleManager.CHINESE)) || (loc.equals(LocaleManager.SIMPLIFIED_CHINESE)))
    {
      fontsToFind = new String[] {"Arial Unicode MS", "STHeiti", "SimSun-18030", "SimSun" };
    }
    else if ((loc.equals(LocaleManager.TRADITIONAL_CHINESE)) || (loc.equals(LocaleManager.TAIWAN)))
    {
      fontsToFind = new String[] {"Arial Unicode MS", "Apple LiGothic", "Ming", "MingLiU" };
    }
    else if ((loc.equals(LocaleManager.KOREA)) || (loc.equals(LocaleManager.KOREAN)))
    {
      fontsToFind = new String[] {"Arial Unicode MS", "Hangang", "Apple Gothic", "Batang" };
    }
    else
    {
      fontsToFind = new String[] {"Arial Unicode MS", "SansSerif" };
    }

    // use the first font of the list that is available
    for (String toFind : fontsToFind) {
      // A font counts as found when the returned index is above -1. Only the first match is used,
      // and if nothing matches, the font chosen before the loop stays.
      if (SPVStrings.contains(fonts, toFind) > -1) {
        localizedFont = new Font(toFind, Font.PLAIN, uiFont.getSize());
        break;
      }
    }

    // assign the found font to the UI defaults
    UIManager.put("ToolTip.font", localizedFont);
    UIManager.put("OptionPane.font", localizedFont);

    UIManager.put("Label.font", localizedFont);
    UIManager.put("Menu.font", localizedFont);
    UIManager.put("Button.font", localizedFont);
    UIManager.put("CheckBox.font", localizedFont);

    UIManager.put("Tree.font", localizedFont);
    UIManager.put("Viewport.font", localizedFont);
    UIManager.put("ProgressBar.font", localizedFont);
    UIManager.put("RadioButtonMenuItem.font", localizedFont);
    UIManager.put("FormattedTextField.font", localizedFont);
    UIManager.put("ToolBar.font", localizedFont);
    UIManager.put("ColorChooser.font", localizedFont);
    UIManager.put("ToggleButton.font", localizedFont);
    UIManager.put("Panel.font", localizedFont);
    UIManager.put("TextArea.font", localizedFont);
    UIManager.put("Spinner.font", localizedFont);
    UIManager.put("TableHeader.font", localizedFont);
    UIManager.put("TextField.font", localizedFont);
    UIManager.put("MenuBar.font", localizedFont);
    UIManager.put("PasswordField.font", localizedFont);
    UIManager.put("ScrollPane.font", localizedFont);
    UIManager.put("MenuItem.font", localizedFont);
    UIManager.put("DesktopIcon.font", localizedFont);
    UIManager.put("List.font", localizedFont);
    UIManager.put("EditorPane.font", localizedFont);
    UIManager.put("Table.font", localizedFont);
    UIManager.put("TabbedPane.font", localizedFont);
    UIManager.put("RadioButton.font", localizedFont);
    UIManager.put("CheckBoxMenuItem.font", localizedFont);
    UIManager.put("TextPane.font", localizedFont);
    UIManager.put("PopupMenu.font", localizedFont);
    UIManager.put("TitledBorder.font", localizedFont);
    UIManager.put("ComboBox.font", localizedFont);
    UIManager.put("InternalFrame.titleFont", localizedFont);

    // also add the accelerator font for all 4 menu types
    UIManager.put("Menu.acceleratorFont", localizedFont);
    UIManager.put("MenuItem.acceleratorFont", localizedFont);
    UIManager.put("RadioButtonMenuItem.acceleratorFont", localizedFont);
    UIManager.put("CheckBoxMenuItem.acceleratorFont", localizedFont);

    // apply the set globally
    spvFrame.setFont(localizedFont);

    // set the file to use this localized font so that we don't get fonts substituted
    // if the font is not available on the user's machine
    String fontName = localizedFont.getName();
    SteelJFile.setDefaultFontName(fontName);

  }

  /**
   * Returns null until localizedSetup has run.
   */
  public static Font getLocalizedFont() {
    return localizedFont;
  }

  public static boolean isDebugModeEnabled()
  {
    return isDebugModeEnabled;
  }

  /**
   * Always notifies the user of the new state, even when it is unchanged.
   */
  public static void setDebugModeEnabled(boolean debugModeEnabled)
  {
    SPVUtils.isDebugModeEnabled = debugModeEnabled;
    OutMan.forceReportToUser(OutMan.SEVERITY_INFO, debugModeEnabled ? "Debug: ON" : "Debug: OFF");
  }

  /**
   * Closing the dialog without choosing gives CLOSED_OPTION, so only an explicit Yes returns true.
   */
  public static boolean showYesNoOption(String message, String title) {
    int result = JOptionPane.showOptionDialog(
      SPVFrame.spvFrame ,
      message,
      title,
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null, // no custom icon
      null, // default options
      null);
    return (result == JOptionPane.YES_OPTION);
  }

  public static Image get16ApplicationIcon()
  {
    // Chooses the icon file by facelift mode. ImageIcon does not throw for a missing file; it
    // returns an image that fails to load.
    if (SPVFrame.isFacelift())
      return new ImageIcon(SPVUtils.getIconsDir()+"/facelift/spv logo 16.png").getImage();
    else
      return new ImageIcon(SPVUtils.getIconsDir()+"spv_new16.png").getImage();
  }



}
