package sounds.robin.com.soundsfw3;

import cc.a_2;

import dc.o_2;

import pb.x_2;

final class NoOpCallback extends o_2 implements a_2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    NoOpCallback() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object p() {
        doNothing();
        return x_2.a;
    }
}
