/*
 * Wraps the editor of an EncryptedSharedPreferences so that each key is encoded and each value
 * encrypted before it reaches plain storage. Boolean, float, int and long puts become text and go
 * through putString. String sets are encrypted element by element under one encoded key. remove
 * encodes its key the same way so it matches the stored name. clear, apply and commit pass
 * straight to the delegate, which holds the pending changes.
 */
package de.galdebex.android.toolbox.security.encryptedpreferences;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class EncryptedEditor
        implements SharedPreferences.Editor
{
    public final EncryptedSharedPreferences crypto;
    public final SharedPreferences.Editor delegate;

    public EncryptedEditor(EncryptedSharedPreferences encryptedSharedPreferences)
    {
        this.crypto = encryptedSharedPreferences;
        // There is one delegate per editor, so all changes made through this editor are written
        // together by one apply or commit.
        this.delegate = encryptedSharedPreferences.sharedPreferences.edit();
    }

    @Override
    public final void apply()
    {
        this.delegate.apply();
    }

    @Override
    public final SharedPreferences.Editor clear()
    {
        // Under the SharedPreferences contract, clear runs first on commit whatever the call
        // order, so puts made on this editor survive it.
        this.delegate.clear();
        return this;
    }

    @Override
    public final boolean commit()
    {
        return this.delegate.commit();
    }

    @Override
    public final SharedPreferences.Editor putBoolean(final String key, final boolean value)
    {
        // The value is stored as its text form, e.g. true as "true" and 1.5f as "1.5", and is then
        // encrypted like any string.
        this.putString(key, Boolean.toString(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(final String key, final float value)
    {
        this.putString(key, Float.toString(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(final String key, final int value)
    {
        this.putString(key, Integer.toString(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(final String key, final long value)
    {
        this.putString(key, Long.toString(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(final String key, final String value)
    {
        // If encoding or encryption fails, nothing is stored and the error is thrown to the
        // caller.
        try
        {
            this.delegate.putString(this.crypto.encryptor.encodeKey(key), this.crypto.encryptor.encrypt(value));
        }
        catch (final Exception exception)
        {
            throw new IllegalStateException(exception);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(final String key, final Set<String> values)
    {
        try
        {
            final String encodedKey;
            encodedKey = this.crypto.encryptor.encodeKey(key);
            final HashSet<String> encryptedValues;
            // A null set throws inside the try, so it surfaces as IllegalStateException, the same
            // as an encryption failure.
            encryptedValues = new HashSet<>(values.size());
            for (final String value : values)
                encryptedValues.add(this.crypto.encryptor.encrypt(value));
            this.delegate.putStringSet(encodedKey, encryptedValues);
        }
        catch (final Exception exception)
        {
            throw new IllegalStateException(exception);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(final String key)
    {
        try
        {
            this.delegate.remove(this.crypto.encryptor.encodeKey(key));
        }
        catch (final Exception exception)
        {
            // Unlike the puts, a failing remove only prints the trace and returns this, leaving
            // the entry in place.
            exception.printStackTrace();
        }
        return this;
    }
}
