/*
 * Result of a branch query: branches found, or none found.
 */
package th.co.zenmelio.MPass.ui.mpass.register

sealed class QueryBranchState {
    class Branch(branches : Branches) : QueryBranchState()
    object BranchNotFound : QueryBranchState()
}
