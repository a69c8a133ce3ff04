/*
 * RxJava mapping step that removes from the given envelope list every envelope whose id matches
 * some Taken record's envelope_id. It returns that same list, changed in place.
 */
package org.dalrorix.blocknew.ui.activity.game;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Taken;

class TakenEnvelopeRemover implements Function<ArrayList<Taken>, ArrayList<Envelope>> {
    final Game2Activity game2Activity;
    final ArrayList envelopes;

    TakenEnvelopeRemover(Game2Activity game2Activity, ArrayList envelopes) {
        this.game2Activity = game2Activity;
        this.envelopes = envelopes;
    }

    @Override
    public ArrayList<Envelope> apply(ArrayList<Taken> taken) throws Exception {
        // Matches are collected first and removed afterwards; removing inside the for-each over
        // envelopes would throw ConcurrentModificationException.
        List<Envelope> removes = new ArrayList<>();
        for(Envelope envelope : (ArrayList<Envelope>) envelopes) {
            // The break stops at the first matching Taken, so each envelope is added to removes at
            // most once.
            for(Taken t : taken) {
                if (t.envelope_id.equals(envelope.id)) {
                    removes.add(envelope);
                    break;
                }
            }
        }
        envelopes.removeAll(removes);
        return envelopes;
    }
}
