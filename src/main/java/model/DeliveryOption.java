package model;

/** A delivery option, as the delivery options request returns them. */
public class DeliveryOption {
}
