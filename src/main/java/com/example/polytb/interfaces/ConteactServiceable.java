/*
 * Single callback that hands four Strings, ending with a title, to whoever handles contacting
 * service.
 */
package com.example.polytb.interfaces;

public interface ConteactServiceable {
public void contactService(String vaid,String referurl,String imgurl,String title);
}
