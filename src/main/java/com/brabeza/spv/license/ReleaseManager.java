/*
 * Keeps a hand-written table of product releases, each pairing a parsed date with a version
 * string, and maps a license date to the newest release that license covers. The constructor must
 * run before lastVersionAllowed, because it builds the static list that the method scans. Each new
 * instance replaces that list for every caller. lastVersionAllowed walks the list from its head
 * and returns the version of the first entry not dated after the license. When no entry qualifies
 * it falls back to LAST_FREE_RELEASE. compare orders two whole-number version parts numerically.
 */
package com.brabeza.spv.license;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReleaseManager {

	public static final boolean DEBUG = false;
	
	// CHANGE THIS TO REFLECT LAST FREE VERSION
	public static final String LAST_FREE_RELEASE = "1.6.0.1";
	
	/**
	 * Holds the same string as the version of the first entry added in the constructor; nothing in
	 * this class reads it or checks that the two agree.
	 */
	public static final String CURRENT_RELEASE = "5.2.43.55";
	
	
	/**
	 * Shared by all instances and read by lastVersionAllowed; it stays null until a constructor
	 * runs, and each constructor call swaps in a freshly filled list. The scan depends on list
	 * order, so entries must run from newest to oldest for the first match to be the latest
	 * covered release.
	 */
	private static ArrayList<Release> releases = null;
	
	// FILLS THE SHARED RELEASE LIST, NEWEST FIRST
	public ReleaseManager() {		

		// Each date parses to midnight in the default time zone, with the two-digit year resolved
		// by SimpleDateFormat's window of 80 years before and 20 years after the moment this
		// formatter is created. Numeric fields also accept a single digit, so unpadded months and
		// days parse the same as padded ones.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		
		// INITIALIZE ARRAYLIST
		releases = new ArrayList<Release>();

		// A ParseException stops filling at the entry that failed: entries added before it stay in
		// the list, later ones are dropped, and the empty catch reports nothing, so a bad date
		// string silently shortens the table.
		try {
			
			// Newest entry and first one checked; a license dated on or after this entry's date
			// gets this version from lastVersionAllowed.
			releases.add(new Release( sdf.parse("04/24/17"), "5.2.43.55"));
			releases.add(new Release( sdf.parse("04/19/17"), "5.2.42.54"));
			releases.add(new Release( sdf.parse("04/18/17"), "5.2.41.53"));
			releases.add(new Release( sdf.parse("03/07/17"), "5.2.40.52"));
			releases.add(new Release( sdf.parse("03/01/17"), "5.2.39.51"));
			releases.add(new Release( sdf.parse("02/15/17"), "5.2.38.50"));
			releases.add(new Release( sdf.parse("11/16/16"), "5.2.37.48"));
			releases.add(new Release( sdf.parse("08/17/16"), "5.2.32.42"));
			releases.add(new Release( sdf.parse("07/27/16"), "5.2.31.41"));
			releases.add(new Release( sdf.parse("07/21/16"), "5.2.29.37"));
			releases.add(new Release( sdf.parse("05/10/16"), "5.2.28.36"));
			releases.add(new Release( sdf.parse("12/30/15"), "5.2.27.35"));
			releases.add(new Release( sdf.parse("07/30/15"), "5.2.26.34"));
			releases.add(new Release( sdf.parse("02/18/15"), "5.2.25.33"));
			releases.add(new Release( sdf.parse("02/02/15"), "5.2.24.32"));
			releases.add(new Release( sdf.parse("01/05/15"), "5.2.23.31"));
			releases.add(new Release( sdf.parse("07/01/14"), "5.2.22.30"));
			releases.add(new Release( sdf.parse("06/16/14"), "5.2.21.29"));
			releases.add(new Release( sdf.parse("06/16/14"), "5.2.20.28"));
			releases.add(new Release( sdf.parse("03/19/14"), "5.2.19.27"));
			releases.add(new Release( sdf.parse("03/11/14"), "5.2.18.26"));
			releases.add(new Release( sdf.parse("01/13/14"), "5.2.17.25"));
			releases.add(new Release( sdf.parse("12/18/13"), "5.2.17.24"));
			releases.add(new Release( sdf.parse("11/20/13"), "5.2.16.23"));
			releases.add(new Release( sdf.parse("11/14/13"), "5.2.15.22"));
			releases.add(new Release( sdf.parse("07/15/13"), "5.2.14.21"));
			releases.add(new Release( sdf.parse("05/22/13"), "5.2.13.20"));
			releases.add(new Release( sdf.parse("05/20/13"), "5.2.12.19"));
			releases.add(new Release( sdf.parse("03/08/13"), "5.2.11.18"));
			releases.add(new Release( sdf.parse("02/12/13"), "5.2.10.17"));
			releases.add(new Release( sdf.parse("01/30/13"), "5.2.9.16"));
			releases.add(new Release( sdf.parse("01/29/13"), "5.2.8.15"));
			releases.add(new Release( sdf.parse("01/23/13"), "5.2.7.14"));
			releases.add(new Release( sdf.parse("12/20/12"), "5.2.5.12"));
			releases.add(new Release( sdf.parse("12/07/12"), "5.2.4.11"));
			releases.add(new Release( sdf.parse("12/03/12"), "5.2.4.10"));
			releases.add(new Release( sdf.parse("11/27/12"), "5.2.3.9"));
			releases.add(new Release( sdf.parse("10/26/12"), "5.2.2.8"));
			releases.add(new Release( sdf.parse("10/10/12"), "5.2.1.7"));
			releases.add(new Release( sdf.parse("10/10/12"), "5.2.0.6"));
			releases.add(new Release( sdf.parse("08/27/12"), "5.1.3.4"));
			releases.add(new Release( sdf.parse("08/24/12"), "5.1.2.3"));
			releases.add(new Release( sdf.parse("07/02/12"), "5.1.1.0"));
			releases.add(new Release( sdf.parse("03/22/12"), "5.1.0.0"));
			releases.add(new Release( sdf.parse("02/14/12"), "5.0.1.0"));
			
			releases.add(new Release( sdf.parse("11/16/11"), "5.0.0.0"));
	
			// 4.4 RELEASES
			
			releases.add(new Release( sdf.parse("10/12/11"), "4.4.17.0"));
			// From here on many dates drop the leading zero of the month or day; the MM and dd
			// fields still read them, so these entries need no padding.
			releases.add(new Release( sdf.parse("8/24/11"), "4.4.16.0"));
			releases.add(new Release( sdf.parse("8/11/11"), "4.4.15.0"));
			releases.add(new Release( sdf.parse("7/11/11"), "4.4.14.0"));
			releases.add(new Release( sdf.parse("7/07/11"), "4.4.12.0"));
			releases.add(new Release( sdf.parse("6/28/11"), "4.4.11.0"));
			releases.add(new Release( sdf.parse("6/21/11"), "4.4.10.0"));
			releases.add(new Release( sdf.parse("6/15/11"), "4.4.9.0"));
			releases.add(new Release( sdf.parse("6/13/11"), "4.4.8.0"));
			releases.add(new Release( sdf.parse("6/03/11"), "4.4.7.0"));
			releases.add(new Release( sdf.parse("5/23/11"), "4.4.6.0"));
			releases.add(new Release( sdf.parse("4/26/11"), "4.4.5.0"));
			releases.add(new Release( sdf.parse("4/19/11"), "4.4.4.0"));
			releases.add(new Release( sdf.parse("4/11/11"), "4.4.3.0"));
			releases.add(new Release( sdf.parse("3/16/11"), "4.4.2.0"));
			releases.add(new Release( sdf.parse("3/11/11"), "4.4.1.0"));
			releases.add(new Release( sdf.parse("3/9/11"), "4.4.0.0"));
	
			// 4.3 TO 4.0 RELEASES
	
			releases.add(new Release( sdf.parse("10/12/10"), "4.3.3.0"));
			releases.add(new Release( sdf.parse("10/3/10"), "4.3.2.0"));
			releases.add(new Release( sdf.parse("9/24/10"), "4.3.1.0"));
			releases.add(new Release( sdf.parse("9/22/10"), "4.3.0.0"));
			releases.add(new Release( sdf.parse("9/14/10"), "4.2.0.0"));
			releases.add(new Release( sdf.parse("9/9/10"), "4.1.0.0"));
			releases.add(new Release( sdf.parse("6/4/10"), "4.0.0.1"));
			releases.add(new Release( sdf.parse("6/1/10"), "4.0.0.0"));
	
			// 3.9 TO 3.0 RELEASES
			
			releases.add(new Release( sdf.parse("5/28/10"), "3.9.9.19"));
			releases.add(new Release( sdf.parse("5/25/10"), "3.9.9.18"));
			releases.add(new Release( sdf.parse("5/24/10"), "3.9.9.17"));
			releases.add(new Release( sdf.parse("5/21/10"), "3.9.9.16"));
			releases.add(new Release( sdf.parse("5/20/10"), "3.9.9.15"));
			releases.add(new Release( sdf.parse("5/10/10"), "3.9.9.14"));
			releases.add(new Release( sdf.parse("4/13/10"), "3.9.9.13"));
			releases.add(new Release( sdf.parse("4/9/10"), "3.9.9.12"));
			releases.add(new Release( sdf.parse("4/1/10"), "3.9.9.11"));
			releases.add(new Release( sdf.parse("2/2/10"), "3.9.9.10"));
			releases.add(new Release( sdf.parse("12/28/09"), "3.9.9.9"));
			releases.add(new Release( sdf.parse("12/15/09"), "3.9.9.8"));
			releases.add(new Release( sdf.parse("11/23/09"), "3.9.9.7"));
			releases.add(new Release( sdf.parse("11/19/09"), "3.9.9.6"));
			releases.add(new Release( sdf.parse("11/12/09"), "3.9.9.5"));
			releases.add(new Release( sdf.parse("10/28/09"), "3.9.9.4"));
			releases.add(new Release( sdf.parse("10/21/09"), "3.9.9.3"));
			releases.add(new Release( sdf.parse("10/12/09"), "3.9.9.2"));
			releases.add(new Release( sdf.parse("10/2/09"), "3.9.9.1"));
			releases.add(new Release( sdf.parse("9/14/09"), "3.9.9.0"));
			releases.add(new Release( sdf.parse("9/9/09"), "3.9.8.0"));
			releases.add(new Release( sdf.parse("8/25/09"), "3.9.7.0"));
			releases.add(new Release( sdf.parse("8/21/09"), "3.9.6.0"));
			releases.add(new Release( sdf.parse("8/17/09"), "3.9.5.0"));
			releases.add(new Release( sdf.parse("8/3/09"), "3.9.4.0"));
			releases.add(new Release( sdf.parse("7/27/09"), "3.9.3.0"));
			releases.add(new Release( sdf.parse("7/20/09"), "3.9.2.0"));
			// Which version is returned depends on where an entry sits in this list, not on its
			// version number, because lastVersionAllowed stops at the first entry whose date is
			// not after the license date.
			releases.add(new Release( sdf.parse("7/21/09"), "3.8.19.0"));
			releases.add(new Release( sdf.parse("7/20/09"), "3.8.18.0"));
			releases.add(new Release( sdf.parse("7/8/09"), "3.8.17.0"));
			releases.add(new Release( sdf.parse("7/3/09"), "3.9.0.0"));
			releases.add(new Release( sdf.parse("7/2/09"), "3.8.16.0"));
			releases.add(new Release( sdf.parse("6/22/09"), "3.8.15.0"));
			releases.add(new Release( sdf.parse("6/18/09"), "3.8.14.0"));
			releases.add(new Release( sdf.parse("6/15/09"), "3.8.13.0"));
			releases.add(new Release( sdf.parse("6/10/09"), "3.8.12.0"));
			releases.add(new Release( sdf.parse("6/9/09"), "3.8.11.0"));
			releases.add(new Release( sdf.parse("6/9/09"), "3.8.10.0"));
			releases.add(new Release( sdf.parse("6/3/09"), "3.8.9.0"));
			releases.add(new Release( sdf.parse("5/27/09"), "3.8.8.0"));
			releases.add(new Release( sdf.parse("5/20/09"), "3.8.7.0"));
			releases.add(new Release( sdf.parse("5/11/09"), "3.8.6.0"));
			releases.add(new Release( sdf.parse("05/08/09"), "3.8.5.0"));
			releases.add(new Release( sdf.parse("04/27/09"), "3.8.4.0"));
			releases.add(new Release( sdf.parse("04/2/09"), "3.8.3.0"));
			releases.add(new Release( sdf.parse("04/16/09"), "3.8.2.0"));
			releases.add(new Release( sdf.parse("04/9/09"), "3.8.1.0"));
			releases.add(new Release( sdf.parse("04/2/09"), "3.8.0.0"));
			releases.add(new Release( sdf.parse("03/27/09"), "3.7.45.0"));
			releases.add(new Release( sdf.parse("03/26/09"), "3.7.44.0"));
			releases.add(new Release( sdf.parse("03/25/09"), "3.7.43.0"));
			releases.add(new Release( sdf.parse("03/24/09"), "3.7.42.0"));
			releases.add(new Release( sdf.parse("03/19/09"), "3.7.41.0"));
			releases.add(new Release( sdf.parse("03/02/09"), "3.7.40.0"));
			releases.add(new Release( sdf.parse("02/24/09"), "3.7.39.0"));
			releases.add(new Release( sdf.parse("02/20/09"), "3.7.38.0"));
			releases.add(new Release( sdf.parse("02/20/09"), "3.7.37.0"));
			releases.add(new Release( sdf.parse("02/19/09"), "3.7.36.0"));
			releases.add(new Release( sdf.parse("02/6/09"), "3.7.35.0"));
			releases.add(new Release( sdf.parse("02/6/09"), "3.7.34.0"));
			releases.add(new Release( sdf.parse("02/6/09"), "3.7.33.0"));
			releases.add(new Release( sdf.parse("02/6/09"), "3.7.32.0"));
			releases.add(new Release( sdf.parse("02/5/09"), "3.7.31.0"));
			releases.add(new Release( sdf.parse("02/5/09"), "3.7.30.0"));
			releases.add(new Release( sdf.parse("02/5/09"), "3.7.29.0"));
			releases.add(new Release( sdf.parse("02/4/09"), "3.7.28.0"));
			releases.add(new Release( sdf.parse("01/30/09"), "3.7.27.0"));
			releases.add(new Release( sdf.parse("01/29/09"), "3.7.26.0"));
			releases.add(new Release( sdf.parse("12/19/08"), "3.7.19.0"));
			releases.add(new Release( sdf.parse("12/18/08"), "3.7.18.0"));
			releases.add(new Release( sdf.parse("12/17/08"), "3.7.17.0"));
			releases.add(new Release( sdf.parse("12/17/08"), "3.7.16.0"));
			releases.add(new Release( sdf.parse("12/16/08"), "3.7.15.0"));
			releases.add(new Release( sdf.parse("12/15/08"), "3.7.14.0"));
			releases.add(new Release( sdf.parse("12/14/08"), "3.7.13.0"));
			releases.add(new Release( sdf.parse("12/13/08"), "3.7.12.0"));
			releases.add(new Release( sdf.parse("12/13/08"), "3.7.11.0"));
			releases.add(new Release( sdf.parse("12/12/08"), "3.7.10.0"));
			releases.add(new Release( sdf.parse("12/09/08"), "3.7.9.0"));
			releases.add(new Release( sdf.parse("12/09/08"), "3.7.8.0"));
			releases.add(new Release( sdf.parse("12/08/08"), "3.7.7.0"));
			releases.add(new Release( sdf.parse("12/07/08"), "3.7.6.0"));
			releases.add(new Release( sdf.parse("12/06/08"), "3.7.5.0"));
			releases.add(new Release( sdf.parse("12/04/08"), "3.7.4.0"));
			releases.add(new Release( sdf.parse("11/12/08"), "3.7.3.0"));
			releases.add(new Release( sdf.parse("11/11/08"), "3.7.2.0"));
			releases.add(new Release( sdf.parse("10/17/08"), "3.7.1.0"));
			releases.add(new Release( sdf.parse("10/13/08"), "3.7.0.1"));
			releases.add(new Release( sdf.parse("10/13/08"), "3.7.0.0"));
			releases.add(new Release( sdf.parse("09/07/08"), "3.6.4.0"));
			releases.add(new Release( sdf.parse("09/05/08"), "3.6.3.0"));
			releases.add(new Release( sdf.parse("09/02/08"), "3.6.2.1"));
			releases.add(new Release( sdf.parse("08/26/08"), "3.6.2.0"));
			releases.add(new Release( sdf.parse("08/19/08"), "3.6.1.0"));
			releases.add(new Release( sdf.parse("08/12/08"), "3.6.0.0"));
			releases.add(new Release( sdf.parse("07/22/08"), "3.5.2.0"));
			releases.add(new Release( sdf.parse("04/11/08"), "3.5.0.0"));
			releases.add(new Release( sdf.parse("04/04/08"), "3.4.3.2"));
			releases.add(new Release( sdf.parse("03/21/08"), "3.4.3.1"));
			releases.add(new Release( sdf.parse("03/14/08"), "3.4.3.0"));
			releases.add(new Release( sdf.parse("02/15/08"), "3.4.2.0"));
			releases.add(new Release( sdf.parse("01/30/08"), "3.4.1.0"));
			releases.add(new Release( sdf.parse("01/18/08"), "3.4.0.0"));
			releases.add(new Release( sdf.parse("11/21/07"), "3.3.0.0"));
			releases.add(new Release( sdf.parse("10/03/07"), "3.2.5.0"));
			releases.add(new Release( sdf.parse("09/28/07"), "3.2.4.0"));
			releases.add(new Release( sdf.parse("08/17/07"), "3.2.3.0"));
			releases.add(new Release( sdf.parse("07/23/07"), "3.2.2.1"));
			releases.add(new Release( sdf.parse("07/20/07"), "3.2.2.0"));
			releases.add(new Release( sdf.parse("07/13/07"), "3.2.1.0"));
			releases.add(new Release( sdf.parse("06/30/07"), "3.2.0.0"));
			releases.add(new Release( sdf.parse("06/20/07"), "3.1.7.0"));
			releases.add(new Release( sdf.parse("05/04/07"), "3.1.6.0"));
			releases.add(new Release( sdf.parse("04/13/07"), "3.1.5.0"));
			releases.add(new Release( sdf.parse("03/16/07"), "3.1.4.0"));
			releases.add(new Release( sdf.parse("03/08/07"), "3.1.3.0"));
			releases.add(new Release( sdf.parse("02/23/07"), "3.1.2.0"));
			releases.add(new Release( sdf.parse("02/12/07"), "3.1.1.0"));
			releases.add(new Release( sdf.parse("02/09/07"), "3.1.0.0"));
			releases.add(new Release( sdf.parse("01/19/07"), "3.0.2.0"));
			releases.add(new Release( sdf.parse("01/11/07"), "3.0.1.0"));
			releases.add(new Release( sdf.parse("12/29/06"), "3.0.0.0"));
			
			// 2.9 AND BELOW
			
			releases.add(new Release( sdf.parse("11/03/06"), "2.9.2.0"));
			releases.add(new Release( sdf.parse("10/04/06"), "2.9.1.0"));
			releases.add(new Release( sdf.parse("09/29/06"), "2.9.0.0"));
			releases.add(new Release( sdf.parse("08/21/06"), "2.8.2.0"));
			releases.add(new Release( sdf.parse("08/18/06"), "2.8.1.0"));
			releases.add(new Release( sdf.parse("08/14/06"), "2.8.0.0"));
			releases.add(new Release( sdf.parse("06/23/06"), "2.7.2.0"));
			releases.add(new Release( sdf.parse("06/15/06"), "2.7.1.0"));
			releases.add(new Release( sdf.parse("06/02/06"), "2.6.8.0"));
			releases.add(new Release( sdf.parse("05/11/06"), "2.6.7.0"));
			releases.add(new Release( sdf.parse("03/24/06"), "2.6.6.0"));
			releases.add(new Release( sdf.parse("03/23/06"), "2.6.5.0"));
			releases.add(new Release( sdf.parse("03/01/06"), "2.6.4.0"));
			releases.add(new Release( sdf.parse("01/20/06"), "2.6.3.0"));
			releases.add(new Release( sdf.parse("12/02/05"), "2.6.2.0"));
			releases.add(new Release( sdf.parse("10/31/05"), "2.6.1.0"));
			releases.add(new Release( sdf.parse("09/30/05"), "2.6.0.0"));
			releases.add(new Release( sdf.parse("09/01/05"), "2.5.1.0"));
			releases.add(new Release( sdf.parse("08/26/05"), "2.5.0.0"));
			releases.add(new Release( sdf.parse("08/05/05"), "2.4.1.0"));
			releases.add(new Release( sdf.parse("07/29/05"), "2.4.0.0"));
			releases.add(new Release( sdf.parse("06/24/05"), "2.3.1.0"));
			releases.add(new Release( sdf.parse("06/03/05"), "2.3.0.0"));
			releases.add(new Release( sdf.parse("04/12/05"), "2.2.1.0"));
			releases.add(new Release( sdf.parse("03/30/05"), "2.2.0.0"));
			releases.add(new Release( sdf.parse("02/17/05"), "2.1.0.0"));
			releases.add(new Release( sdf.parse("01/27/05"), "2.0.3.0"));
			releases.add(new Release( sdf.parse("01/25/05"), "2.0.2.0"));
			releases.add(new Release( sdf.parse("01/21/05"), "2.0.1.0"));
			releases.add(new Release( sdf.parse("12/24/04"), "2.0.0.0"));
			// Oldest entry; a license dated before it matches nothing, so lastVersionAllowed falls
			// through to LAST_FREE_RELEASE.
			releases.add(new Release( sdf.parse("11/12/04"), "1.6.1.0"));
						
		} catch (ParseException e) { }

	}
	
	/**
	 * Returns the last version a user can use before being required to update license
	 * @param licDate the license date
	 * @return the version of the first listed release not dated after licDate
	 */
	public static String lastVersionAllowed(Date licDate) {
		
		// Reads the static list filled by the constructor; if no instance has been created the
		// list is still null and this line throws NullPointerException.
		int size = releases.size();
		
		for (int i = 0; i < size; i++ ) {
			
			Release release = releases.get(i);
			
			java.util.Date relDate = release.getDate();
			
			// Not before means on or after, so an equal instant counts as covered. Because release
			// dates sit at midnight, a license stamped any time on a release's own day covers that
			// release. A null licDate throws NullPointerException here.
			if (!licDate.before(relDate)) {
				return release.getVersion();
			}
				
		}
		
		// IF UNABLE TO FIND A VALID UPDATE ATTRIBUTION
		// RETURN LAST UPDATE WITHOUT LICENSE
		
		return LAST_FREE_RELEASE;
		
	}
	
	/**
	 * Compare two version numbers
	 * @param ver1
	 * @param ver2
	 * @return (-1 IF VER1 LESS THAN VER2)(0 IF EQUALS)(1 IF VER1 GREATER THAN VER2)
	 */
	static int compare(String ver1, String ver2) {
		
		// Each argument is parsed whole as a decimal int, so it must be a single numeric part such
		// as "43"; a dotted string like "5.2", an empty string or a null throws
		// NumberFormatException.
		int v1 = Integer.parseInt(ver1);
		int v2 = Integer.parseInt(ver2);
		
		// Compares as numbers rather than as text: compare("9", "12") gives -1 because 9 < 12,
		// where a string comparison would put "9" after "12".
		if ( v1 < v2 ) {
			return -1;
		} else if ( v1 == v2 ) {
			// Values equal after parsing match even when their text differs, so compare("07", "7")
			// and compare("+7", "7") both return 0.
			return 0;
		} else {
			return 1;
		}
		
	}
	
}
