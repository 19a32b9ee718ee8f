package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

class z extends q
{
    // marker for a NULL value
    private final byte F;
    // stored form of false
    private final byte H;
    // stored form of true
    private final byte G;
    // one byte per fetched row
    private byte[] E;
    // [0] value pending for insert, [1] value pending for update
    private byte[] D;

    /**
     * Both pending slots start at the -1 NULL marker, so a pending value that was never written
     * reads as NULL.
     */
    z(final String name,
      final short number)
            throws SQLException
    {
        super(name, number);

        F = -1;
        H = 0;
        G = 1;
        E = null;
        D = new byte[2];

        D[0] = -1;
        D[1] = -1;
    }

    /**
     * While void_ is set the value goes to the insert slot and null_ marks it written. Otherwise
     * it goes to the update slot and byte_ marks it pending.
     */
    private void do__10(final boolean value)
            throws SQLException
    {
        for__5();

        if (void_) {
            D[0] = value ? (byte) 1 : (byte) 0;
            null_ = true;
        }
        else {
            D[1] = value ? (byte) 1 : (byte) 0;
            byte_ = true;
        }
    }

    private int j()
    {
        return 1;
    }

    /**
     * A pending insert value wins over a pending update, which wins over the fetched row. Any
     * non-zero byte reads as true, including the -1 marker, so callers check b() first.
     */
    private boolean k(final int index)
            throws SQLException
    {
        char__4(index);

        if (void_) {
            return D[0] != 0;
        }
        if (byte_) {
            return D[1] != 0;
        }
        return E[index] != 0;
    }

    @Override
    int a()
    {
        return 1;
    }

    @Override
    void a(final byte value)
            throws SQLException
    {
        // The numeric setters all reduce their argument to a boolean through q before storing it.
        do__10(q.a((long) value));
    }

    @Override
    void a(final float value)
            throws SQLException
    {
        do__10(q.new__3(value));
    }

    @Override
    void a(final n stream)
            throws SQLException
    {
        // int_ is the next row to fill and h() resets it to 0. E must have a slot for every row
        // streamed in.
        int__6();

        // a non-zero leading byte flags a NULL value, otherwise the value byte follows
        if (stream.f() != 0) {
            E[int_] = -1;
        }
        else {
            E[int_] = stream.f();
        }
        int_++;
    }

    @Override
    void a(final short value)
            throws SQLException
    {
        do__10(q.a((long) value));
    }

    @Override
    void a(final byte bytes[])
            throws SQLException
    {
        // Byte-array access is refused for this column with error 5423.
        throw new ADSException("", null, 5423);
    }

    @Override
    boolean b(final int index)
            throws SQLException
    {
        char__4(index);

        // In insert mode a slot that was never written reports NULL whatever it holds.
        if (void_) {
            if (!null_) {
                return true;
            }
            return D[0] == -1;
        }
        if (byte_) {
            return D[1] == -1;
        }
        return E[index] == -1;
    }

    @Override
    int byte__4()
    {
        return 1;
    }

    @Override
    v byte__5(final int row)
            throws SQLException
    {
        // Checked before k(), because k() would read the -1 NULL marker as true.
        if (b(row)) {
            return null;
        }
        return v.a((double) q.a(k(row)));
    }

    @Override
    void byte__6(final String value)
            throws SQLException
    {
        // Boolean.valueOf yields true only for "true" in any letter case. Any other text, or null,
        // stores false.
        do__10(Boolean.valueOf(value));
    }

    @Override
    v c(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return v.a((long) q.a(k(row)));
    }

    @Override
    protected boolean case__5()
    {
        // Unlike b(), this does not look at null_, so an untouched insert slot still at -1 also
        // counts as NULL.
        if (void_) {
            if (D[0] == -1) {
                return true;
            }
        }
        else if (D[1] == -1) {
            return true;
        }
        return false;
    }

    @Override
    int d()
    {
        return 0;
    }

    @Override
    v d(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return v.a(k(row));
    }

    @Override
    void do__9(final double value)
            throws SQLException
    {
        do__10(q.new__3(value));
    }

    @Override
    byte[] do__8(final int row)
            throws SQLException
    {
        throw new ADSException("", null, 5423);
    }

    @Override
    void e(final int index)
            throws SQLException
    {
        // Copies the pending update into the fetched row and clears the flag. It does nothing when
        // no update is pending.
        if (byte_) {
            char__4(index);
            E[index] = D[1];
            byte_ = false;
        }
    }

    @Override
    String else__2(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return new Boolean(k(row)).toString();
    }

    @Override
    v f(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return v.a(q.a(k(row)));
    }

    @Override
    BigDecimal for__4(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return BigDecimal.valueOf(q.a(k(row)));
    }

    @Override
    void for__6(final long value)
            throws SQLException
    {
        do__10(q.a(value));
    }

    @Override
    Object g(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return new Boolean(k(row));
    }

    @Override
    void g()
            throws SQLException
    {
        for__5();

        // Setting NULL is refused with error 5439 unless l is set.
        if (!l) {
            throw new ADSException("Column: " + char__3() + ".", null,
                    5439);
        }

        if (void_) {
            D[0] = -1;
            null_ = true;
        }
        else {
            D[1] = -1;
            byte_ = true;
        }
    }

    @Override
    int goto__3()
    {
        return 5;
    }

    @Override
    v goto__2(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return v.a((int) q.a(k(row)));
    }

    @Override
    void h(final int capacity)
    {
        // The buffer only grows and is never shrunk. new__4 therefore reports the buffer length,
        // which can exceed the number of rows fetched.
        int_ = 0;

        if (E == null || E.length < capacity) {
            E = new byte[capacity];
        }
    }

    @Override
    void if__7(final int value)
            throws SQLException
    {
        do__10(q.a((long) value));
    }

    @Override
    protected void if__8(final n stream)
            throws SQLException
    {
        // Writes whichever pending byte is active, which may be the -1 NULL marker.
        stream.a((void_) ? D[0] : D[1]);
    }

    @Override
    void if__9(final boolean value)
            throws SQLException
    {
        do__10(value);
    }

    @Override
    protected int int__5(final int currentPrecision)
            throws SQLException
    {
        return j();
    }

    @Override
    int new__4()
    {
        return (E == null) ? 0 : E.length;
    }

    @Override
    void new__6(final BigDecimal value)
            throws SQLException
    {
        do__10(q.try__4(value));
    }

    @Override
    protected int try__5()
    {
        return j();
    }

    @Override
    v try__6(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return v.a((float) q.a(k(row)));
    }

    @Override
    v void__2(final int row)
            throws SQLException
    {
        if (b(row)) {
            return null;
        }
        return v.a((short) q.a(k(row)));
    }
}
