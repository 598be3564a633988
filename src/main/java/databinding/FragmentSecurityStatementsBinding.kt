package databinding

import androidx.appcompat.widget.LinearLayoutCompat

/**
 * Views of fragment_security_statements.xml (SecurityStatementsInflater builds it): the root; the second
 * argument is the binding kind R8's shared binding class kept.
 */
class FragmentSecurityStatementsBinding(val root: LinearLayoutCompat, val kind: Int)
