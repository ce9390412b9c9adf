package com.brabeza.spv.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;

/**
 * The key tool: a key made as its main makes it for "Acme 5 12/31/27 4" reads back through the
 * tool's own checks, and a changed checksum fails them. Its old-format keys pass nothing in the
 * program; main is not called, as it exits.
 */
public class LicenseKeyTest
{
  @Test
  public void generatedKeyReadsBackAndAChangedChecksumFails()
  {
    String key = LicenseKey.generateKey("Acme", "5", "12/31/27", 4);
    assertTrue(LicenseKey.isValidLicense(key, LicenseKey.THIS_PRODUCT));
    assertEquals(5, LicenseKey.extractUsers(key));
    assertEquals(LocalDate.of(2027, 12, 31),
        LicenseKey.extractExpireDate(key).toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    assertTrue(LicenseKey.keyIsFull(key));

    String[] parts = key.split("\\.");
    parts[1] = "0";
    assertFalse(LicenseKey.isValidLicense(String.join(".", parts), LicenseKey.THIS_PRODUCT));
  }
}
