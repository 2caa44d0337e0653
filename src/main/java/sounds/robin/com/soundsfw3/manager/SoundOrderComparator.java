/*
 * Orders built-in sounds by their position in a saved name order: each name's position comes from
 * orderMap, unlisted names count as 100, and the smaller position sorts first. Equal positions,
 * including two unlisted names, fall back to the manager's name comparison.
 */
package sounds.robin.com.soundsfw3.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import sound.BuiltInSound;

/**
 * Provides order of sounds
 */
final class SoundOrderComparator extends Lambda implements Function2 {

	@Override
	public Object invoke(@NonNull Object a, @NonNull Object b) {
		return this.compareSounds((BuiltInSound)a, (BuiltInSound)b);
	}


	@NonNull
	final HashMap orderMap;
	@Nullable
	final SoundManager manager;

	@NonNull public final Integer compareSounds(@NonNull BuiltInSound a, @NonNull BuiltInSound b) {


		Integer orderA = (Integer) this.orderMap.get(a.getName());
		if (orderA == null) {
			orderA = 100;
		}

		int ordaVal = orderA;

		Integer orderBMaybe = (Integer) this.orderMap.get(b.getName());
		if (orderBMaybe == null) {
			orderBMaybe = 100;
		}

		int ordbVal = orderBMaybe;

		// Positions 0 and 1 give 0 - 1 = -1, so the first sound leads; a listed sound at position
		// 3 against an unlisted one gives 3 - 100 = -97.
		if (ordaVal == ordbVal) {
			return SoundManager.compareWithManager(this.manager, a.getName(), b.getName());
		} else {
			return ordaVal - ordbVal;
		}
	}

	SoundOrderComparator(@NonNull HashMap hashMap, @Nullable SoundManager sa) {
		super(2);
		this.orderMap = hashMap;
		this.manager = sa;
	}
}
