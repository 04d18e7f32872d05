package app.requests;

import app.session.ResultHolder;

import authapi.AuthOperation;

/**
 * A Firebase Auth call made for a signed-in user (resultHolder), with the callback its status
 * goes to and its payload.
 */
public abstract class ItemListHolder extends AuthOperation {
    public ResultHolder resultHolder;
    public Object payload;

    public ItemListHolder(String name) {
        super(name);
    }
}
