/*
 * Plain holder for the result of one AES encryption: the ciphertext, the salt and IV used, and the
 * password. Setters store the arrays as given and getters return them without copying.
 */
package com.zalmevex.agilelab.bossdth.crypto.aes;

public class EncryptedPayload {

    /**
     * These fields are package-private, so classes in the same package can bypass the accessors.
     */
    byte[] cipherText;
    byte[] salt;
    byte[] iv;
    String password;
    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getPassword() {
        return password;
    }

    public byte[] getSalt() {
        return salt;
    }

    public void setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

}
