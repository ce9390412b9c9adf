package com.brabeza.spv;

/**
 * The project files a protected-product licence opens: the same as MPPFileFilter.
 */
public class SPPFileFilter extends MPPFileFilter
{
}
