/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: one match of a search.
 */
package com.brabeza.steelj;

public class SearchResult
{
}
