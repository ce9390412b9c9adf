/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: how a filter criterion compares a column value with its text.
 */
package com.brabeza.steelj;

public enum SteelJOperator
{
  EQUALS, CONTAINS
}
