package com.dalrinex.m.crypto.certificate;

import app.text.StringHelper;

import com.dalrinex.m.Native;

import java.util.Date;

/**
 * Represents a X509 certificate or user certificate.
 */
public class X509Certificate
{
    /**
     * Handle of underlying certificate.
     */
    public long mHandle = -1;

    public static void main(String[] args)
    {
    }

    /**
     * Constructor.
     *
     * @param certBytes byte[] containing the encoded certificate.
     * @param derSign   byte[] passed along with the certificate to the native decoder.
     */
    public X509Certificate(byte[] certBytes, byte[] derSign)
    {
        mHandle = Native.decodeCertificate(certBytes, derSign);
        if (mHandle == -1)
            throw new CertificateDecodeException("cetrBytes" + new String(certBytes, 0, certBytes.length) + "  deviceID" + new String(derSign, 0, derSign.length));
    }

    public X509Certificate(byte[] certBytes) throws CertificateDecodeException
    {
        mHandle = Native.decodePlainCertificate(certBytes);
        if (mHandle == -1)
            throw new CertificateDecodeException(StringHelper.concatStrings("cetrBytes", new String(certBytes, 0, certBytes.length)));
    }

    /**
     * Checks the validity of this Certificate by comparing current local date against the valid period
     * of this certificate.
     *
     * @throws CertificateExpiredException, CertificateNotYetValidException
     */
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
    {
        int res = Native.checkValidityCertificate(mHandle, 0);
        if (res < 0) throw new CertificateNotYetValidException();
        if (res > 0) throw new CertificateExpiredException();
    }

    /**
     * Checks the validity of this Certificate by comparing the given time against the valid period
     * of this certificate.
     *
     * @param now The time to check against.
     * @throws CertificateExpiredException, CertificateNotYetValidException, CertificateInUpdateTimeException
     */
    public void checkValidity(long now)
    {
        int res = Native.checkValidityCertificate(mHandle, now);
        if (res < 0)
            throw new CertificateNotYetValidException();
		else if (res >= 2) 
			throw new CertificateExpiredException();
		else if (res > 0)
			throw new CertificateInUpdateTimeException();
    }

    public void decode(byte[] certBytes, byte[] derDiged) throws CertificateDecodeException
    {
        release();
        mHandle = Native.decodeCertificate(certBytes, derDiged);
        if (mHandle == -1)
            throw new CertificateDecodeException("cetrBytes" + new String(certBytes, 0, certBytes.length) + "  deviceID" + new String(derDiged, 0, derDiged.length));
    }

    /**
     * Gets the remaining days of Certificate Expiration
     */
    public Long getBeforeDeadlineforCertExpiration()
    {
        Date n = new Date();
        long t = (new Date(getNotAfter())).getTime() - n.getTime();
        return (t / (24 * 60 * 60 * 1000));
    }

    /**
     * Gets the digest held by this certificate.
     */
    public byte[] getDigest()
    {
        return Native.getDigest(mHandle);
    }

    /**
     * Gets encoded data of this certificate.
     *
     * @return byte[] of the encoded form of this certificate.
     */
    public byte[] getEncoded()
    {
        return Native.getEncoded(mHandle);
    }

    /**
     * Returns the end of the validity period of this certificate.
     */
    public Long getNotAfter()
    {
        return Native.getNotAfterOfCertificate(mHandle);
    }

    /**
     * Returns the start of the validity period of this certificate.
     */
    public Long getNotBefore()
    {
        return Native.getNotBeforeOfCertificate(mHandle);
    }

    public byte[] getSubjectKeyId()
    {
        return Native.getSubjectKeyId(mHandle);
    }

    /**
     * Releases the underlying native certificate.
     */
    public void release()
    {
        if (mHandle != -1)
        {
            Native.releaseCertificate(mHandle);
            mHandle = -1;
        }
    }

    /**
     * Verifies this certificate against the supplied parent certificate.
     *
     * @param parent The X509Certificate to verify this certificate with.
     * @throws CertificateSignatureException if the verification fails.
     */
    public void verify(X509Certificate parent) throws CertificateSignatureException
    {
        int res = Native.verifyCertificate(mHandle, parent.mHandle);
        if (res == 0)
            throw new CertificateSignatureException();
    }
}
