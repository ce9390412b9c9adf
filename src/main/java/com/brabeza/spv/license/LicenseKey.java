/*
 * Builds and checks dotted license keys of five fields: company name, reversed-hex checksum,
 * reversed-hex user count, reversed-hex expiry seconds, and a decimal properties number. The user
 * and date fields are offset by the character-code sum of the company name before hex encoding, so
 * every decoder first recomputes that seed from the company field. Validation parses the key,
 * recomputes the checksum from the other fields, then tests the product bit mask held in the
 * properties number's hundreds and above. The two lowest decimal digits of that number give the
 * license type, which the type predicates consult.
 */
package com.brabeza.spv.license;

import com.brabeza.spv.io.PathValidator;
import com.brabeza.spv.prf.Preferences;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A class for generating and validating product licenses
 */
public class LicenseKey
{
    /**
     * readKey reads at most this many characters, in a single read call.
     */
    static final int MAX_LENGTH = 256;
    
    /**
     * License type codes, found in a key as properties % 100.
     */
    public static final int	PROP_OLD_OVERWRITE_NO	= 0;
    public static final int PROP_OLD_OVERWRITE_YES   	= 1;
    public static final int	PROP_NEW_EVAL			= 2;
    public static final int	PROP_NEW_EVAL_OVER		= 3;
    public static final int	PROP_NEW_FULL			= 4;
    public static final int	PROP_NEW_UPGRADE		= 5;

    /**
     * Bit positions in the product mask: product n is enabled when bit 1<<n is set, so
     * THIS_PRODUCT and SPV share bit 0.
     */
    public static final int SPV  = 0;
    public static final int SPA  = 1;
    public static final int SPP  = 2;
    public static final int STT  = 3;
    public static final int SPU  = 4;
    public static final int THIS_PRODUCT = 0;
    
    /**
     * One shared list that getProducts clears and refills on each call, so every caller gets the
     * same instance back.
     */
    private static ArrayList<String> arrayListProductsSupported 	= new ArrayList<String>();
    
    
    
    /**
     * Command-line generator that builds a key, then decodes it again and prints each field as a
     * self-check. args[3] is the whole properties number, so mask bits go in the hundreds: 404
     * gives mask 4 and type 4.
     */
    public static void main( String args[])
    {
        if(args.length < 4)
        {
            System.err.println( "You must supply at least 4 command line arguments." );
            System.err.println( "  Company Name (no spaces or periods)" );
            System.err.println( "  Number of users (0 if unlimited" );
            System.err.println( "  Expiration Date: (0 if none)" );
            System.err.println( "  License Type: 0-5" );
            
            System.exit( -1 );
        }
        else
        {
            // A non-numeric argument makes parseInt throw and ends the program.
            int type = Integer.parseInt( args[3] );
            
            String key = generateKey( args[0], args[1], args[2], type );
            System.out.println( "Generated key: " + key );
            
            System.out.print( "Validation: ");
            // With THIS_PRODUCT, the key passes if either the SPP bit or bit 0 is set.
            if( LicenseKey.isValidLicense( key, LicenseKey.THIS_PRODUCT ) )
            {
                System.out.println( "good.");
            }
            else
            {
                System.out.println( "bad! (either a bad date or checksum)" );
                System.exit( -1 );
            }
            
            System.out.println( "  Number of users (0=no limit): " + LicenseKey.extractUsers( key ) );
            
            System.out.print( "  Expiration Date: ");
            Date d = LicenseKey.extractExpireDate( key );
            // A stored expiry of 0 seconds, written by generateKey for "0", means no expiry.
            if( LicenseKey.neverExpires( key ) )
            {
                System.out.println( "(never)" );
            }
            else
            {
            	System.out.println( d.toString() );
            	if( LicenseKey.trialHasExpired( key ) )
            	{
            		System.out.println( "WARNING!  This trial license is already expired.");
            	}
                
            }
            
            System.out.print( "Properties: " );
            int props = getPropertiesPart( key );
            System.out.println( props );
        }
    }
    
    /**
     * Writes the key to license.dat in the directory LicensePathMaker builds from the preferences'
     * company and application names, replacing earlier content.
     */
    public static void writeKey( String key )
    {
        LicensePathMaker pathMaker = new LicensePathMaker( Preferences.getCompanyName(), Preferences.getApplicationName() );
        String licenseFileName = pathMaker.getPath() + File.separator + "license.dat";
        
        try
        {
        	// Any exception from the path check or the writer lands in the catch, so a failure
        	// only prints a message and writes nothing.
        	PathValidator.CheckPath(new File(licenseFileName).getCanonicalPath());
            FileWriter fw = new FileWriter( licenseFileName );
            fw.write( key );
            fw.close();
        }     
        catch (Exception e)
        {
            System.out.println( "Unable to write to license.dat license file!" );
        }
        
    }
    
    /**
     * Returns true only for a non-blank name that passes the path check and can be opened for
     * reading.
     */
    public static boolean licenseFileExists( String licenseFileName )
    {
    	try
    	{
        	if (licenseFileName == null || licenseFileName.trim().isEmpty())
        	{
        		return false;
        	}
        	
        	PathValidator.CheckPath(new File(licenseFileName).getCanonicalPath());
        	// The reader is opened only to prove the file can be opened; nothing is read from it.
        	new FileReader( licenseFileName );
    		return true;
    	}
    	catch (Exception e)
    	{
    		return false;
    	}
    }
    
    /**
     * Returns the trimmed key text, or "" on any failure, so callers test the length rather than
     * null.
     */
    public static String readKey( String fileName )
    {
        char []buf = new char[MAX_LENGTH];
        int numRead;
        
        try
        {
        	PathValidator.CheckPath(new File(fileName).getCanonicalPath());
            FileReader fr = new FileReader( fileName );
            // One read call may return fewer characters than the file holds; only what it returns
            // is used.
            numRead = fr.read( buf );
        }     
        catch (Exception e)
        {
            return "";
        }
        
        // empty file
        if( numRead < 0 )
            return "";
        
        String s = new String( buf, 0, numRead );
        // Trimming drops a trailing newline, so the last field still parses as a number.
        s = s.trim();
        return s;
    }
    
    /**
     * Relies on extractExpireDate, so the key must be parseable.
     */
    public static boolean neverExpires( String key )
    {
        Date d = extractExpireDate( key );
        if( d.getTime() == 0 )
            return true;
        return false;
    }
    
    /**
     * Full and upgrade types never count as expired trials; other types expire once a nonzero date
     * lies before now.
     */
    public static boolean trialHasExpired( String key )
    {
        int type = getTypePart( key );

        if( (type == PROP_NEW_FULL) || (type == PROP_NEW_UPGRADE))
        {
            return false;
        }
        
        Date d = extractExpireDate( key );
        Date now = new Date();
        
        if( neverExpires(key) )
            return false;
        
        if( d.before( now ) )
            return true;
        return false;
    }

    /**
     * Same date test as trialHasExpired, but without exempting any type.
     */
    public static boolean keyHasExpired( String key )
    {
        Date d = extractExpireDate( key );
        Date now = new Date();
        
        if( neverExpires(key) )
            return false;
        
        if( d.before( now ) )
            return true;
        return false;
    }

    // For a license whose expiration date has been reached, check whether the
    // last version allowed by that date is older than this version.
    public static boolean versionIsNewerThanKeyAllows( String key )
    {
    	boolean exceeds = false;
    	
    	Date licDate = extractExpireDate( key );
    	Date today = new Date();
    	
    	// Only a nonzero date that is today or earlier is checked; future and never-expiring keys
    	// keep exceeds false.
    	if (licDate.getTime() != 0 && !licDate.after(today))
    	{
    		// Any returned version string other than the literal below sets exceeds to true.
    		String lastVersionAllowed = ReleaseManager.lastVersionAllowed(licDate);
    		
    		// the key is still good only if it allows this version
    		if (lastVersionAllowed.equals("5.2.43.55"))
    			exceeds = false;
    		else
    			exceeds = true;
    	}
    	
    	return exceeds;
    }
        
    public static boolean allowedToInstallUpgradeKey( String licenseFileName )
    {
    	// Check if the license file exists first
    	 if (licenseFileExists(licenseFileName) == false )
    		 return false;
        
        // readKey returns "" on failure, hence the length test next.
        String currentKey = LicenseKey.readKey( licenseFileName );
        
        // if the current key exists and is a full or upgrade key,
        // only then upgrade is allowed
        if (currentKey.length() > 0)
        {
        	// Unparseable text yields type 0, which reaches the default branch and returns false.
        	int type = getTypePart(currentKey);
        	switch (type)
        	{
        		case PROP_NEW_FULL:
        		case PROP_NEW_UPGRADE:
        		case PROP_OLD_OVERWRITE_YES:
        			return true;
        		default:	
        			break;
        	}        	
        }
        
        // In all other cases, although a license file exists, we won't allow
        // upgrade in this instance.
         return false;
    }
    
    
    /**
     * Types 0, 2 and 3 count as demo.
     */
    public static boolean keyIsDemo( String key )
    {
    	int type = LicenseKey.getTypePart( key );
    	
    	if( (type == PROP_OLD_OVERWRITE_NO ) || ( type == PROP_NEW_EVAL ) || (type == PROP_NEW_EVAL_OVER))
    		return true;
    	else
    		return false;
    }
    
    /**
     * Types 1 and 4 count as full; upgrade (5) is neither full nor demo.
     */
    public static boolean keyIsFull( String key )
    {
        int type = LicenseKey.getTypePart( key );
    	if( ( type == PROP_OLD_OVERWRITE_YES ) || ( type == PROP_NEW_FULL ) )
    		return true;
    	else
    		return false;
    }
    
    /**
     * Returns false for every key.
     */
    public static boolean keyIsSubscription( String key )
    {
            return false;
    }
    
    public static boolean isUpgradeKey( String key )
    {
          int type = LicenseKey.getTypePart( key );
          if( type == PROP_NEW_UPGRADE )
              return true;
          else
              return false;
    }

    public static boolean canOverwriteDemo( String key )
    {
        int type = LicenseKey.getTypePart( key );
        
        // Only types 0 and 2 return false; eval-over, upgrade and any out-of-range type return
        // true.
        switch( type )
        {
            case PROP_OLD_OVERWRITE_YES:
            case PROP_NEW_FULL:
            	return true;
            
            case PROP_OLD_OVERWRITE_NO:
            case PROP_NEW_EVAL:
            	return false;
            	default:
            		return true;
                    
        }
    }
    
    public static boolean isValidLicense( String key, int product )
    {
    	if (isHackedKey(key))
    	{
    		return false;
    	}
    	
        if( !parseable( key ) )
            return false;

        String companyPart = getCompanyPart( key );
        String checksumPart = getChecksumPart( key );
        String usersPart = getUsersPart( key );
        String datePart = getDatePart( key );
        int propertiesPart = getPropertiesPart( key );
        
        // Validate checksum 
        StringBuffer sb = new StringBuffer( checksumPart );
        sb.reverse();
        int sum;
        try
        {
        	// A non-hex field, or one too large for an int, makes the key invalid instead of
        	// throwing.
        	sum = Integer.parseInt( sb.toString(), 16 );
        }
        catch (Exception e)
        {
        	return false;
        }
        
        // The checksum covers the encoded characters of the users and date fields, not their
        // decoded values, matching generateKey.
        int computed = getNumeric( companyPart ) + getNumeric( usersPart ) + getNumeric( datePart ) + propertiesPart;
        
        if( sum != computed )
            return false;

        // For THIS_PRODUCT the SPP bit alone is enough; otherwise the product's own bit is
        // required.
        if (product == THIS_PRODUCT && enabledForProduct(key, SPP))
        	return true;
        else
        	return enabledForProduct(key, product);
    }
    
    private static boolean enabledForProduct( String key, int product )
    {
        // getMaskPart turns a zero mask into 1, so a properties value under 100 enables bit 0
        // only.
        int mask = getMaskPart( key );
        int thisBitPos = 1 << product;
        if( (mask & thisBitPos) == 0 )
            return false;
        return true;
    }
    
    /**
     * Returns -1 for null or empty keys; main reads 0 as no user limit. The cast to int keeps only
     * the low 32 bits.
     */
    public static int extractUsers(String key )
    {
    	if (key == null || key.length() == 0)
    		return -1;
    	
    	int seed = getNumeric( getCompanyPart( key ) );
        String usersPart = getUsersPart( key );
        long numUsers = unobfuscate( seed, usersPart );
        return (int)numUsers;
    }
    
    /**
     * The date field holds seconds since the epoch, so it is scaled back to milliseconds. An
     * unparseable key leaves the date field empty, and Long.parseLong then throws
     * NumberFormatException.
     */
    public static Date extractExpireDate(String key )
    {
        int seed = getNumeric( getCompanyPart( key ) );
        String datePart = getDatePart( key );
        long dateval = unobfuscate( seed, datePart );
        return new Date( dateval*1000 ); // to millisecs
    }
    
    /**
     * Requires at least four dots, with non-empty first, second and third fields and a non-empty
     * field between the third and fourth dots. Anything after the fourth dot, even empty, is
     * accepted.
     */
    static boolean parseable( String key )
    {
        if(key == null )
            return false;
        
        int pos1 = key.indexOf( '.' );
        if( pos1 <= 0 )
            return false;
        
        int pos2 = key.indexOf( '.', pos1+1 );
        if( pos2 < 0 || pos2 == pos1+1 )
            return false;

        int pos3 = key.indexOf( '.', pos2+1 );
        if( pos3 < 0 || pos3 == pos2+1 )
            return false;
        
        int pos4 = key.indexOf( '.', pos3+1 );
        if( pos4 < 0 || pos4 == pos3+1 )
            return false;

        return true;        
    }

    static String getCompanyPart( String key )
    {
        if( parseable( key ) )
        {
            return key.substring( 0, key.indexOf( '.' ) );
        }
        return "";
    }

    static String getChecksumPart( String key )
    {
        if( parseable( key ) )
        {
            int pos1 = key.indexOf( '.' );
            return key.substring( pos1+1, key.indexOf( '.', pos1 +1 ) );
        }
        return "";
    }
    
    static String getUsersPart( String key )
    {
        if( parseable( key ) )
        {
            int pos1 = key.indexOf( '.' );
            int pos2 = key.indexOf( '.', pos1+1 );
            return key.substring( pos2+1, key.indexOf( '.', pos2+1 ) );
        }
        return "";
    }

    static String getDatePart( String key )
    {
        if( parseable( key ) )
        {
            int pos1 = key.indexOf( '.' );
            int pos2 = key.indexOf( '.', pos1+1 );
            int pos3 = key.indexOf( '.', pos2+1 );
            // The date field runs to the last dot, so with more than four dots it takes in the
            // extra dots.
            return key.substring( pos3+1, key.lastIndexOf( '.' ) );
        }
        return "";
    }

    static int getPropertiesPart( String key )
    {
        if( parseable( key ) )
        {
            int pos1 = key.lastIndexOf( '.' );
            String sProp = key.substring( pos1+1 );
            try
            {
                // A missing or non-numeric properties field gives 0, which is type 0 with mask 1.
                return Integer.parseInt( sProp );
            }catch( NumberFormatException ex)
            {
                return 0;
            }
        }
        return 0;
    }
	
    
    static int getTypePart( String key )
    {
        int props = getPropertiesPart( key );
        // Example: 404 % 100 = 4 (PROP_NEW_FULL).
        return props % 100;
    }
    
    static int getMaskPart( String key )
    {
        int props = getPropertiesPart( key );
        int type = getTypePart( key );
        // Example: (404 - 4) / 100 = 4, so bit 2 (SPP) is set.
        int mask = (props - type ) / 100;
        if( mask == 0)
            return 1;
        return mask;
    }
    
    static ArrayList<String> getProducts( String key )
    {
    	// Clearing first keeps names from an earlier call out of the result.
    	arrayListProductsSupported.clear();
        if( enabledForProduct( key, SPV ) )
        {
        	arrayListProductsSupported.add( "SPV" );
        }
        if( enabledForProduct( key, SPA ) )
        {
        	arrayListProductsSupported.add( "SPV" );
        }
         if( enabledForProduct( key, SPP ) )
         {
        	 arrayListProductsSupported.add( "SPP" );
         }
         if( enabledForProduct( key, STT ) )
         {
        	 arrayListProductsSupported.add( "STT" );
         }
         
         if( enabledForProduct( key, SPU ) )
         {
        	 arrayListProductsSupported.add( "SPU" );
         }
         
        return arrayListProductsSupported;
    }
    
    /**
     * Example: mask 1 with prodNum 2 gives 1|4 = 5. getMaskPart reads the mask back from
     * properties as mask * 100 + type.
     */
    public static int addToMask( int mask, int prodNum )
    {
        mask |= (1<<prodNum);	//Set bit to indicate the product
        return mask;
    }
    
    static String generateKey( String companyName, 
                               String sNumUsers, 
                               String sExpireDate, 
                               int properties   ) 
    {
        StringBuffer key = new StringBuffer( "" );
        
        // A dot would split the company into extra fields and break parseable and the substring
        // getters.
        if( companyName.indexOf( ' ' ) != -1 || companyName.indexOf( '.' ) != -1 )
        {
            System.err.println( "The company name may not contain spaces or periods" );
            System.exit(-1); 
        }
        
        int iCompanyName = getNumeric( companyName );
        System.out.println( "n1 is : " + iCompanyName );
        
        //Users limit
        int numUsers = Integer.parseInt( sNumUsers );
        String usersKey = obfuscate( iCompanyName, numUsers );
        
        //Expiration Date
        long lDate;

        // "0" stores 0 seconds, which neverExpires treats as no expiry.
        if( sExpireDate.compareTo( "0" ) == 0 )
        {
            lDate = 0;  // NO Expiration!
        }
        else
        {		
            // The date must be mm/dd/yy, exactly eight characters.
            if( sExpireDate.length() != 8 )
            {
                System.err.println( "Error: Invalid date. The date must be specified as 'mm/dd/yy'" );
                System.exit(-1);
            }
            
            // Parsing uses the default time zone. With a ParsePosition, parse returns null on
            // failure instead of throwing.
            SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yy");
            ParsePosition pos = new ParsePosition(0);
            Date d = sdf.parse( sExpireDate, pos );
            if( d == null )
            {
                System.err.println( "Error: Invalid date. The date must be specified as 'mm/dd/yy'" );
                System.exit(-1);
            }
            
            // Stored in seconds; extractExpireDate multiplies by 1000 to get milliseconds back.
            lDate = d.getTime()/1000;	// convert to seconds since January 1, 1970 GMT
            System.out.println( "lDate is: " + lDate );
        }
        String dateKey = obfuscate( iCompanyName, lDate );
        
        // Same sum that isValidLicense recomputes, so the two must change together.
        int checksum = iCompanyName + getNumeric( usersKey ) + getNumeric( dateKey ) + properties;
        StringBuffer csbuf = new StringBuffer( Integer.toHexString( checksum ) );
        csbuf.reverse();
        String csKey = csbuf.toString(); 
                
        key.append( companyName ).append( '.' );
        key.append( csKey ).append( '.' );
        key.append( usersKey ).append( '.' );
        key.append( dateKey ).append( '.' );
        key.append( String.valueOf( properties ) );
        
        return key.toString();
    }
    
    static String obfuscate( int seed, int value )
    {
        return obfuscate( seed, (long)value );
    }

    /**
     * Adds the seed, writes the sum in hex and reverses the digits. Example: seed 131, value 0
     * gives 0x83 and then "38".
     */
    static String obfuscate( int seed, long value )
    {
        value += seed;
        StringBuffer valHex = new StringBuffer( Long.toHexString( value ) );
        valHex.reverse();
        return valHex.toString();
    }
    
    static long unobfuscate( int seed, String key )
    {
        StringBuffer buf = new StringBuffer( key );
        buf.reverse();
        long value = Long.parseLong( buf.toString(), 16 );
        return value - seed;
    }
    
    /**
     * Sums the character codes, so the order of characters does not matter ("AB" and "BA" both
     * give 131) and an empty string gives 0.
     */
    static int getNumeric( String s )
    {
        char[] chars = s.toCharArray();
        int len = chars.length;
        int sum = 0;
        
        for(int i=0; i<len; i++)
        {
            sum += (int)chars[i];
        }
        return sum;
    }
    
    /**
     * Rejects only exact matches from a fixed list that is rebuilt on each call; a null key is
     * never rejected here.
     */
    private static boolean isHackedKey(String key) 
    {	
    	ArrayList<String> hackedKeys = new ArrayList<String>();
    
    	hackedKeys.add("BrabezaFullKey.709.506.5d06def5.4");
    	

    	if (key != null && hackedKeys.contains(key))
    	{
    		return true;
    	}
    	
		return false;
	}
}
