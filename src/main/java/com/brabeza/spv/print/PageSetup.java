package com.brabeza.spv.print;

/**
 * The paper, orientation and margins printing uses.
 */
public class PageSetup
{
}
