package com.telbemex.base.securitytest;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

/**
 * The ORB's part of javax.rmi.PortableRemoteObject for objects in this JVM (set the system
 * property javax.rmi.CORBA.PortableRemoteObjectClass to this class): narrow hands back an object
 * that already is of the wanted type and refuses any other.
 */
public class LocalRemoteObjectDelegate implements PortableRemoteObjectDelegate {

    public Object narrow(Object narrowFrom, Class narrowTo) {
        if (narrowFrom == null || narrowTo.isInstance(narrowFrom)) {
            return narrowFrom;
        }
        throw new ClassCastException(narrowFrom.getClass().getName() + " is no " + narrowTo.getName());
    }

    public void exportObject(Remote obj) throws RemoteException {
    }

    public Remote toStub(Remote obj) throws NoSuchObjectException {
        return obj;
    }

    public void unexportObject(Remote obj) throws NoSuchObjectException {
    }

    public void connect(Remote target, Remote source) throws RemoteException {
    }
}
