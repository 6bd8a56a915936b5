/*
 * Declares an empty class with no fields or methods.
 */
package com.example.polytb.dowmloadfile;

public class CheckEnviorment {
}
