// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.integrations.provisioner.pingoneforcustomers;

public enum ResourceFieldKey {
    USERNAME("username");

    private final String label;

    ResourceFieldKey(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
