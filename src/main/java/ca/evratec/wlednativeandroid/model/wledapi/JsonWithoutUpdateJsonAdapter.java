package ca.evratec.wlednativeandroid.model.wledapi;

import b7.a_2;

import e7.p_2;

import s6.a0_2;
import s6.l_2;
import s6.o_2;
import s6.r_2;

import t6.e_2;

import z4.c0_2;

public final class JsonWithoutUpdateJsonAdapter extends l_2 {
    public final l_2 booleanAdapter;

    public final c0_2 options;

    /**
     * "success" is option index 0, and the read loop below relies on that position.
     */
    public JsonWithoutUpdateJsonAdapter(a0_2 moshi) {
        a_2.q("moshi", moshi);
        this.options = c0_2.j("success");
        this.booleanAdapter = moshi.b(Boolean.TYPE, p_2.e, "success");
    }

    @Override // s6.l_2
    public JsonWithoutUpdate a(o_2 reader) {
        a_2.q("reader", reader);
        reader.b();
        Boolean bool = null;
        while (reader.I()) {
            // Only index 0 is stored. Any other index leaves bool unchanged, so unknown keys don't
            // fail the read. A repeated "success" keeps its last value.
            int o0 = reader.o0(this.options);
            if (o0 == -1) {
                reader.p0();
                reader.q0();
            } else if (o0 == 0 && (bool = (Boolean) this.booleanAdapter.a(reader)) == null) {
                throw e_2.j("success", "success", reader);
            }
        }
        reader.m();
        // A missing "success" key is an error rather than defaulting to false.
        if (bool != null) {
            return new JsonWithoutUpdate(bool.booleanValue());
        }
        throw e_2.e("success", "success", reader);
    }

    @Override // s6.l_2
    public void d(r_2 writer, Object value) {
        JsonWithoutUpdate jsonWithoutUpdate = (JsonWithoutUpdate) value;
        a_2.q("writer", writer);
        if (jsonWithoutUpdate == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.b();
        writer.q("success");
        this.booleanAdapter.d(writer, Boolean.valueOf(jsonWithoutUpdate.success));
        writer.e();
    }

    @Override // s6.l_2
    public String toString() {
        // The capacity of 39 is exactly the length of the text appended next.
        StringBuilder sb = new StringBuilder(39);
        sb.append("GeneratedJsonAdapter(JsonWithoutUpdate)");
        String sb2 = sb.toString();
        a_2.p("StringBuilder(capacity).\u2026builderAction).toString()", sb2);
        return sb2;
    }
}
