package edu.garvenex.abastos.f.utils;

/**
 * Null, no-op class
 * 
 */
final public class FNullClass {

}
