/*
 * Names three steps of a bonus flow as plain constants, with no fields or methods.
 */
package de.zenletor.smartcity.components.bonus.uielements;

    public enum BonusFlowStep {
        REGISTER_FULL,
        REGISTER_SHORT,
        SHOW_INSTRUCTION_WIZARD;
    }
