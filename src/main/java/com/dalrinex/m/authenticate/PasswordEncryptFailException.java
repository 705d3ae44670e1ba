/*
 * Checked exception declared by the AuthenticatedTokenManager login methods. Its constructors pass
 * the message and the cause straight to Exception.
 */
package com.dalrinex.m.authenticate;

public class PasswordEncryptFailException extends Exception
{
    public static final long serialVersionUID = -2405424876353617026L;
    public PasswordEncryptFailException()
    {
          super();
    }
    
    public PasswordEncryptFailException(String message)
    {
        super(message);
    }
    
    public PasswordEncryptFailException(Throwable throwable)
    {
        super(throwable);
    }
    
    public PasswordEncryptFailException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}
