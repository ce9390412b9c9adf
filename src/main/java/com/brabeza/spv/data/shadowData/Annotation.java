package com.brabeza.spv.data.shadowData;

/**
 * A note the user keeps on a task: a type and a text.
 */
public class Annotation
{
}
