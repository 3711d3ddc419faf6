package com.dorlera.automobile.commonbusiness.http.entity;

/**
 * The reply of the encrypted API. {@code data} is the AES-encrypted JSON (Base64) as the server
 * sent it; {@code realData} is that payload decrypted with the session key and parsed (filled by
 * TQNetworkCallback and toLiveData).
 */
public class Result<T> {
    public boolean success;
    public int code;
    public String message;
    public String data;
    public int total;
    public transient T realData;
}
