/*
 * Gson adapter that turns a RealmList of WalletSignature into a flat JSON array of strings and
 * back, so the wrapper objects never appear in the JSON.
 */
package com.fenrelix.android.shared.gson;

import com.fenrelix.android.payment.wallet.WalletSignature;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

/**
 * A wallet's signatures travel as a JSON array of strings.
 */
public class WalletSignatureRealmListConverter extends TypeAdapter<RealmList<WalletSignature>> {

    @Override
    public void write(JsonWriter out, RealmList<WalletSignature> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        for (WalletSignature signature : value) {
            // Each element is written as its getSignature() string alone.
            out.value(signature.getSignature());
        }
        out.endArray();
    }

    @Override
    public RealmList<WalletSignature> read(JsonReader in) throws IOException {
        RealmList<WalletSignature> signatures = new RealmList<>();
        // JSON null reads as an empty list, never null, so callers can iterate without a check.
        // Writing null still emits null, so a round trip turns null into [].
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return signatures;
        }
        in.beginArray();
        while (in.hasNext()) {
            // Each string is wrapped in a new WalletSignature inside an unmanaged RealmList.
            signatures.add(new WalletSignature(in.nextString()));
        }
        in.endArray();
        return signatures;
    }
}
