/*
 * Encodes a password by padding it with spaces to 20 characters, uppercasing it, and shifting each
 * character up by twice its 1-based position.
 */
package com.gardaza.helpers;

public class PasswordEncode {

    public PasswordEncode(){
    }

    public String PasswordEncode(String password){
        String username = "";
        String Sifra = "";

        while (password.length() < 20)
        {
            password += " ";
        }
        username = password.toUpperCase();
        for(int i=0; i<username.length(); i++)
        {
            // For example, "ab" becomes "AB", then C and F, followed by the shifted spaces.
            Sifra += Character.toString((char) (username.charAt(i)+((i+1)*2)));
        }
        return Sifra;
    }
}
