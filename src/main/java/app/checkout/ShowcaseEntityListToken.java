package app.checkout;

import java.util.ArrayList;

import model.ShowcaseEntity;

import typeinfo.GenericTypeHolder;

/**
 * The empty subclass keeps ArrayList<ShowcaseEntity> in its generic superclass, where it survives
 * erasure.
 */
public class ShowcaseEntityListToken
        extends GenericTypeHolder<ArrayList<ShowcaseEntity>> {
}
