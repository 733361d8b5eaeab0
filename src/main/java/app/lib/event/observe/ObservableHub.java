package app.lib.event.observe;

import java.util.Observable;

/**
 * Hands an object to every observer.
 */
public class ObservableHub extends Observable {

    public void post(Object obj) {
        setChanged();
        notifyObservers(obj);
    }
}
